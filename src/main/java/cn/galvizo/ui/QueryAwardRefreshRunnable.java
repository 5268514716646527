/*
 * Runnable that hides the owner's progress indicator and then calls its onHide.
 */
package cn.galvizo.ui;

final class QueryAwardRefreshRunnable implements Runnable {
	final CBlockQueryAward owner;

	QueryAwardRefreshRunnable(CBlockQueryAward owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.hideProgress(false);
		owner.onHide();
	}
}
