/*
 * Click handler that opens a grid column with type 0 and group 0, or else starts a CBlockReadZXG
 * load bound to the menu block. The clicked view is unpressed in both cases.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.CommonUtil;

final class MenuZxgClick implements View.OnClickListener {
	final CBlockMenu2 menuBlock;

	MenuZxgClick(CBlockMenu2 block) {
		this.menuBlock = block;
	}

	@Override
	public final void onClick(View view) {
		// With historyByName present, the grid opens when ZXG is synced or timeZoneOffset is zero
		// or below; otherwise the load runs.
		if (((CommonUtil.historyByName == null)
				&& (CommonUtil.historyByName.size() != 0))
				|| (CBlockReadZXG.synced) || (CommonUtil.timeZoneOffset <= 0)) {
			CBlockGridColumn localCBlockGridColumn = (CBlockGridColumn) this.menuBlock
					.createView(R.layout.column_grid);
			localCBlockGridColumn.setColumnType(0, 0);
			this.menuBlock.applyTheme(localCBlockGridColumn);
		} else {
			new CBlockReadZXG(this.menuBlock.getContext(), this.menuBlock)
					.loadData();
		}
		view.setPressed(false);
	}
}
