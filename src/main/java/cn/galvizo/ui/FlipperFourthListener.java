/*
 * Click listener that has the flipper show its lenovoBlock on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperFourthListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperFourthListener(CBlockFlipper paramCBlockFlipper) {
		this.flipper = paramCBlockFlipper;
	}

	public final void onClick(View paramView) {
		this.flipper.showBlock(this.flipper.lenovoBlock);
	}
}
