/*
 * Runnable that, when run, shows the stored message in an alert on the owner's parent block, with
 * a fixed title and button label.
 */
package cn.galvizo.ui;

final class AwardMessageRunnable implements Runnable {
	final CBlockChangeAward owner;
	private final String message;

	AwardMessageRunnable(CBlockChangeAward paramCBlockChangeAward,
			String paramString) {
		this.owner = paramCBlockChangeAward;
		this.message = paramString;
	}

	public final void run() {
		this.owner.parentBlock.showAlertWithTitle("温馨提示", this.message, "确定");
	}
}
