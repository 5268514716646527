/*
 * Click handler that calls openQuoteL2 on the order count block and then clears the pressed state
 * of the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class OrderCountResetClick implements View.OnClickListener {
	final CBlockOrderCount countBlock;

	OrderCountResetClick(CBlockOrderCount block) {
		this.countBlock = block;
	}

	@Override
	public final void onClick(View view) {
		this.countBlock.openQuoteL2();
		view.setPressed(false);
	}
}
