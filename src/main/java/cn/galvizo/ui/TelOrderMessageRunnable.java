/*
 * Runnable that hides the order block's progress indicator and then shows the stored message in an
 * untitled alert with one button.
 */
package cn.galvizo.ui;

final class TelOrderMessageRunnable
	implements Runnable
{
	private final String message;
	final CBlockTelOrder order;

	TelOrderMessageRunnable(CBlockTelOrder paramCBlockTelOrder, String paramString)
	{
		this.order = paramCBlockTelOrder;
		this.message = paramString;
	}

	public final void run()
	{
		this.order.hideProgress(false);
		this.order.showAlertWithTitle("", this.message, "确定");
	}
}
