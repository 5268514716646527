/*
 * Runnable that shows the stored message in an untitled alert on the manager, with a single
 * button.
 */
package cn.galvizo.ui;

final class TelOrderManagerMessageRunnable
	implements Runnable
{
	private final String message;
	final CBlockTelOrderManager manager;

	TelOrderManagerMessageRunnable(CBlockTelOrderManager paramCBlockTelOrderManager, String paramString)
	{
		this.manager = paramCBlockTelOrderManager;
		this.message = paramString;
	}

	public final void run()
	{
		this.manager.showAlertWithTitle("", this.message, "确定");
	}
}
