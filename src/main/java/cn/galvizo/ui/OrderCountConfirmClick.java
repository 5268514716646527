/*
 * Click handler that calls openPicCur on the order count block and then clears the clicked view's
 * pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class OrderCountConfirmClick implements View.OnClickListener {
	final CBlockOrderCount countBlock;

	OrderCountConfirmClick(CBlockOrderCount block) {
		this.countBlock = block;
	}

	@Override
	public final void onClick(View view) {
		this.countBlock.openPicCur();
		view.setPressed(false);
	}
}
