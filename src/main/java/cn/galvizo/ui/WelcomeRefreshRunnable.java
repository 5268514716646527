/*
 * Runnable that calls onRetry on the welcome block and does nothing else.
 */
package cn.galvizo.ui;

final class WelcomeRefreshRunnable
	implements Runnable
{
	final CBlockWelcome welcome;

	WelcomeRefreshRunnable(CBlockWelcome paramCBlockWelcome)
	{
		this.welcome = paramCBlockWelcome;
	}

	public final void run()
	{
		this.welcome.onRetry();
	}
}
