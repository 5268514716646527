/*
 * Runnable that hides the owner's progress, calls onHide, then passes message 101 to
 * handleServerMessage with the owner's emptyText and the stored code and text.
 */
package cn.galvizo.ui;

final class InfoTitleLoadTask implements Runnable {
	final CBlockInfoTitle owner;
	private final short code;
	private final String text;

	InfoTitleLoadTask(CBlockInfoTitle b, short type, String str) {
		owner = b;
		code = type;
		text = str;
	}

	public final void run() {
		owner.hideProgress(false);
		owner.onHide();
		owner.handleServerMessage(101,
				owner.emptyText, code, text);
	}
}
