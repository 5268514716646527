/*
 * Runnable that hides progress, reloads the owner through onLoad, then requests layout and a
 * redraw.
 */
package cn.galvizo.ui;

final class QuoteL2RefreshRunnable implements Runnable {
	final CBlockQuoteL2 owner;

	QuoteL2RefreshRunnable(CBlockQuoteL2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.hideProgress(false);

		owner.onLoad();
		owner.requestLayout();
		owner.invalidate();
	}
}
