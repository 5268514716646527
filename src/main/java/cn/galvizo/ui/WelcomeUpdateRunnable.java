/*
 * Runnable that calls onHide and then onRetry on the welcome block, in that order.
 */
package cn.galvizo.ui;

final class WelcomeUpdateRunnable
	implements Runnable
{
	final CBlockWelcome welcome;

	WelcomeUpdateRunnable(CBlockWelcome paramCBlockWelcome)
	{
		this.welcome = paramCBlockWelcome;
	}

	public final void run()
	{
		this.welcome.onHide();
		this.welcome.onRetry();
	}
}
