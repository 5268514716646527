/*
 * OK-button handler that TelOrderManagerTouchListener sets on the manager's edit box. It resets
 * the manager, opens the add dialog and clears the button's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class TelOrderManagerClearListener
	implements View.OnClickListener
{
	final TelOrderManagerTouchListener touchListener;

	TelOrderManagerClearListener(TelOrderManagerTouchListener paramTelOrderManagerTouchListener)
	{
		this.touchListener = paramTelOrderManagerTouchListener;
	}

	public final void onClick(View paramView)
	{
		this.touchListener.manager.reset();
		this.touchListener.manager.showAddDialog();
		paramView.setPressed(false);
	}
}
