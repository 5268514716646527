/*
 * Click listener that has the flipper show its orderCountBlock on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperFirstListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperFirstListener(CBlockFlipper paramCBlockFlipper) {
		this.flipper = paramCBlockFlipper;
	}

	public final void onClick(View paramView) {
		this.flipper.showBlock(this.flipper.orderCountBlock);
	}
}
