package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.R;

final class GridOpenClickListener implements View.OnClickListener {

	final CBlockQuoteL2 owner;

	GridOpenClickListener(CBlockQuoteL2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if(owner.menuExpanded){
			 owner.menuExpanded = false;
			owner.setMenuGridVisible(owner.menuExpanded);
		}
		// Leaves the owner before building the grid. The grid takes the owner's parent block and
		// sector, with code 42.
		owner.resetPanel();
		CBlockGrid grid = (CBlockGrid) CBlockQuoteL2.createView(R.layout.cgrid_layout);
		grid.showFrom(owner.parentBlock, owner.sectorType,
				owner.sectorName, (short) 42);
		CBlockQuoteL2.applyTheme((ViewGroup) grid);
		view.setPressed(false);
	}
}
