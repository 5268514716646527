package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the broker section of a newly created block list on click.
 */
final class MenuOrderClick implements View.OnClickListener {
	final CBlockMenu2 menuBlock;

	MenuOrderClick(CBlockMenu2 block) {
		this.menuBlock = block;
	}

	@Override
	public final void onClick(View view) {
		this.menuBlock.createBlockList().initCouponMenu();
		view.setPressed(false);
	}
}
