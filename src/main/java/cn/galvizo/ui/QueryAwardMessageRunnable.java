/*
 * Runnable that hides the owner's progress indicator, then passes its stored message to
 * handleServerMessage with code 101.
 */
package cn.galvizo.ui;

// 显示消息
final class QueryAwardMessageRunnable implements Runnable {
	final CBlockQueryAward owner;

	private final String message;

	QueryAwardMessageRunnable(CBlockQueryAward owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		owner.hideProgress(false);
		owner.handleServerMessage(101, message, (short) 0, "");
	}
}
