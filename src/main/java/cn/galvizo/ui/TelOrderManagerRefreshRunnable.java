/*
 * Runnable that hides the manager's progress indicator and then calls its onHide.
 */
package cn.galvizo.ui;

final class TelOrderManagerRefreshRunnable
	implements Runnable
{
	final CBlockTelOrderManager manager;

	TelOrderManagerRefreshRunnable(CBlockTelOrderManager paramCBlockTelOrderManager)
	{
		this.manager = paramCBlockTelOrderManager;
	}

	public final void run()
	{
		this.manager.hideProgress(false);
		this.manager.onHide();
	}
}
