/*
 * Click listener that has the flipper show its bargainBlock on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperThirdListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperThirdListener(CBlockFlipper paramCBlockFlipper) {
		this.flipper = paramCBlockFlipper;
	}

	public final void onClick(View paramView) {
		this.flipper.showBlock(this.flipper.bargainBlock);
	}
}
