/*
 * Click handler that, like the other welcome listeners, opens the welcome block's main menu.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeSecondClickListener
	implements View.OnClickListener
{
	final CBlockWelcome welcome;

	WelcomeSecondClickListener(CBlockWelcome paramCBlockWelcome)
	{
		this.welcome = paramCBlockWelcome;
	}

	public final void onClick(View paramView)
	{
		this.welcome.showMainMenu();
	}
}
