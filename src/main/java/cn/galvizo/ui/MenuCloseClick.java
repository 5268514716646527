/*
 * Click handler that hides the shared menu block's loading display when its gridTop exists, shows
 * this block's main menu and clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class MenuCloseClick implements View.OnClickListener {
	final CBlockMenu2 menuBlock;

	MenuCloseClick(CBlockMenu2 block) {
		this.menuBlock = block;
	}

	@Override
	public final void onClick(View view) {
		if ((BlockManager.menuBlock != null)
				&& (BlockManager.menuBlock.gridTop != null)) {
			BlockManager.menuBlock.hideLoading();
		}
		this.menuBlock.showMainMenu();
		view.setPressed(false);
	}
}
