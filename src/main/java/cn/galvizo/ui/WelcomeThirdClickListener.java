/*
 * Click handler that opens the welcome block's main menu, whichever view was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeThirdClickListener
	implements View.OnClickListener
{
	final CBlockWelcome welcome;

	WelcomeThirdClickListener(CBlockWelcome paramCBlockWelcome)
	{
		this.welcome = paramCBlockWelcome;
	}

	public final void onClick(View paramView)
	{
		this.welcome.showMainMenu();
	}
}
