/*
 * Click handler that calls openPicHis with byte 2 on the order count block, then clears the
 * clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class OrderCountSubmitClick implements View.OnClickListener {
	final CBlockOrderCount countBlock;

	OrderCountSubmitClick(CBlockOrderCount block) {
		this.countBlock = block;
	}

	@Override
	public final void onClick(View view) {
		this.countBlock.openPicHis((byte) 2);
		view.setPressed(false);
	}
}
