/*
 * Click handler that shows the welcome block's main menu, whichever view was tapped.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeFirstClickListener
	implements View.OnClickListener
{
	final CBlockWelcome welcome;

	WelcomeFirstClickListener(CBlockWelcome paramCBlockWelcome)
	{
		this.welcome = paramCBlockWelcome;
	}

	public final void onClick(View paramView)
	{
		this.welcome.showMainMenu();
	}
}
