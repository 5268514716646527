/*
 * Runnable that hides progress and calls onLoad. It then passes the stored code and message to
 * handleServerMessage with type 101 and the block's emptyText. Last, it redraws tip when present,
 * or otherwise lays out and redraws the whole block.
 */
package cn.galvizo.ui;

final class StateUpdateTask implements Runnable {
	private final short code;
	private final String message;
	final CBlockDPTJ owner;

	StateUpdateTask(CBlockDPTJ paramCBlockDPTJ, short paramShort,
			String paramString) {
		this.owner = paramCBlockDPTJ;
		this.code = paramShort;
		this.message = paramString;
	}

	public final void run() {
		this.owner.hideProgress(false);
		this.owner.onLoad();
		this.owner.handleServerMessage((short) 101, this.owner.emptyText,
				this.code, this.message);
		if (this.owner.tip == null) {
			this.owner.requestLayout();
			this.owner.invalidate();
			return;
		}

		this.owner.tip.invalidate();
	}
}
