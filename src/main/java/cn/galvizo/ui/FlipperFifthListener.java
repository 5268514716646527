/*
 * Click listener that has the flipper show its tipBlock on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperFifthListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperFifthListener(CBlockFlipper paramCBlockFlipper) {
		this.flipper = paramCBlockFlipper;
	}

	public final void onClick(View paramView) {
		this.flipper.showBlock(this.flipper.tipBlock);
	}
}
