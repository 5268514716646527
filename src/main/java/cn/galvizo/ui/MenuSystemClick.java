/*
 * Click handler that inflates a system column, initialises its menu with null and 0, applies the
 * menu block's theme and clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuSystemClick implements View.OnClickListener {
	final CBlockMenu2 menuBlock;

	MenuSystemClick(CBlockMenu2 block) {
		this.menuBlock = block;
	}

	@Override
	public final void onClick(View view) {
		CBlockSystemColumn localCBlockSystemColumn = (CBlockSystemColumn) this.menuBlock
				.createView(R.layout.column_system);
		localCBlockSystemColumn.initMenu(null, 0);
		this.menuBlock.applyTheme(localCBlockSystemColumn);
		view.setPressed(false);
	}
}
