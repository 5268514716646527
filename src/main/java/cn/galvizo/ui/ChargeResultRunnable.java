/*
 * Runnable that hides the owner's progress indicator, then shows the stored message in an alert
 * with a fixed title and button label.
 */
package cn.galvizo.ui;

final class ChargeResultRunnable implements Runnable {
	final CBlockCard owner;
	private final String message;

	ChargeResultRunnable(CBlockCard paramCBlockCard, String paramString) {
		this.owner = paramCBlockCard;
		this.message = paramString;
	}

	public final void run() {
		this.owner.hideProgress(false);
		this.owner.showAlertWithTitle("软件充值", this.message, "确定");
	}
}
