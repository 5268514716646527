package cn.galvizo.ui;

/**
 * Runnable that hides the owner's progress indicator, then shows the stored message in an alert
 * with a fixed title and button label.
 */
final class WarningMessageRunnable implements Runnable {
	final CBlockCard owner;
	private final String message;

	WarningMessageRunnable(CBlockCard paramCBlockCard, String paramString) {
		this.owner = paramCBlockCard;
		this.message = paramString;
	}

	public final void run() {
		this.owner.hideProgress(false);
		this.owner.showAlertWithTitle("温馨提示", this.message, "确定");
	}
}
