/*
 * Click listener that has the flipper show its jbmBlock on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperSixthListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperSixthListener(CBlockFlipper paramCBlockFlipper) {
		this.flipper = paramCBlockFlipper;
	}

	public final void onClick(View paramView) {
		this.flipper.showBlock(this.flipper.jbmBlock);
	}
}
