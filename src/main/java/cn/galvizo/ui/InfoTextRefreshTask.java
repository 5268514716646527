/*
 * Calls hideProgress(false) and then onHide on the info text block, in that order.
 */
package cn.galvizo.ui;

final class InfoTextRefreshTask implements Runnable {
	final CBlockInfoText text;

	InfoTextRefreshTask(CBlockInfoText block) {
		text = block;
	}

	public final void run() {
		text.hideProgress(false);
		text.onHide();
	}
}
