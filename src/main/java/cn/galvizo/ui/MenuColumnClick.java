/*
 * Click handler that inflates a column view, resets it to group 0, applies the menu block's theme
 * to it and clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuColumnClick implements View.OnClickListener {
	final CBlockMenu2 menuBlock;

	MenuColumnClick(CBlockMenu2 block) {
		this.menuBlock = block;
	}

	@Override
	public final void onClick(View view) {
		CBlockColumnView localCBlockColumnView = (CBlockColumnView) this.menuBlock
				.createView(R.layout.column_view);
		localCBlockColumnView.resetToGroup(0);
		this.menuBlock.applyTheme(localCBlockColumnView);
		view.setPressed(false);
	}
}
