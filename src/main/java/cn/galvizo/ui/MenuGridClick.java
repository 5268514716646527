/*
 * Click handler that inflates a grid column, sets its column type to 1 with group 2, themes it
 * through the menu block and clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuGridClick implements View.OnClickListener {
	final CBlockMenu2 menuBlock;

	MenuGridClick(CBlockMenu2 block) {
		this.menuBlock = block;
	}

	@Override
	public final void onClick(View view) {
		CBlockGridColumn localCBlockGridColumn = (CBlockGridColumn) this.menuBlock
				.createView(R.layout.column_grid);
		localCBlockGridColumn.setColumnType(1, 2);
		this.menuBlock.applyTheme(localCBlockGridColumn);
		view.setPressed(false);
	}
}
