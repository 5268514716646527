/*
 * Touch handler that focuses the touched view and opens the manager's edit box on searchInput2
 * with the arguments 2 and 6. It then hooks the edit box's OK button to a
 * TelOrderManagerClearListener.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class TelOrderManagerTouchListener
	implements View.OnTouchListener
{
	final CBlockTelOrderManager manager;

	TelOrderManagerTouchListener(CBlockTelOrderManager paramCBlockTelOrderManager)
	{
		this.manager = paramCBlockTelOrderManager;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		paramView.requestFocus();
		this.manager.showEditBox(this.manager.searchInput2, 2, 6);
		this.manager.editBox.setOnOkClickListener(new TelOrderManagerClearListener(this));
		// Returning true consumes every touch event, so each event delivered here repeats this
		// setup.
		return true;
	}
}
