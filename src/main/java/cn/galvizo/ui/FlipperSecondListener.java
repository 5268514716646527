/*
 * Click listener that has the flipper show its quoteL2Block on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperSecondListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperSecondListener(CBlockFlipper paramCBlockFlipper) {
		this.flipper = paramCBlockFlipper;
	}

	public final void onClick(View paramView) {
		this.flipper.showBlock(this.flipper.quoteL2Block);
	}
}
