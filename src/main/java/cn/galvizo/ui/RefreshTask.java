package cn.galvizo.ui;

/**
 * Runnable that hides progress and calls onLoad. It then redraws tip when present; otherwise it
 * requests layout and a redraw of the whole block.
 */
final class RefreshTask implements Runnable {
	final CBlockDPTJ owner;

	RefreshTask(CBlockDPTJ paramCBlockDPTJ) {
		this.owner = paramCBlockDPTJ;
	}

	public final void run() {
		this.owner.hideProgress(false);
		this.owner.onLoad();
		if (this.owner.tip == null) {
			this.owner.requestLayout();
			this.owner.invalidate();
			return;
		}

		this.owner.tip.invalidate();
	}
}
