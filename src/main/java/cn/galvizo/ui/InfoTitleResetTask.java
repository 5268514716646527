/*
 * Hides the owner's progress, clears the detail block's cancelled flag when there is a detail
 * block, then calls onHide.
 */
package cn.galvizo.ui;

final class InfoTitleResetTask implements Runnable {
	final CBlockInfoTitle owner;

	InfoTitleResetTask(CBlockInfoTitle cg) {
		owner = cg;
	}

	public final void run() {
		owner.hideProgress(false);
		if (owner.detailBlock != null)
			owner.detailBlock.cancelled = false;
		owner.onHide();
	}
}
