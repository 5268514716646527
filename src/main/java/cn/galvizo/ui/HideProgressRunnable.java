package cn.galvizo.ui;

/**
 * Runnable that only calls hideProgress(false) on its card block.
 */
final class HideProgressRunnable implements Runnable {
	final CBlockCard owner;

	HideProgressRunnable(CBlockCard paramCBlockCard) {
		this.owner = paramCBlockCard;
	}

	public final void run() {
		this.owner.hideProgress(false);
	}
}
