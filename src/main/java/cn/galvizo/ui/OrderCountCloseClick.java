/*
 * Click handler that only tells the order count block to show its main menu, leaving the view's
 * pressed state alone.
 */
package cn.galvizo.ui;

import android.view.View;

final class OrderCountCloseClick implements View.OnClickListener {
	final CBlockOrderCount countBlock;

	OrderCountCloseClick(CBlockOrderCount block) {
		this.countBlock = block;
	}

	@Override
	public final void onClick(View view) {
		this.countBlock.showMainMenu();
	}
}
