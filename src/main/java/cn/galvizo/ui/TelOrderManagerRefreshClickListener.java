/*
 * Click handler that opens the manager's add dialog for any clicked view. Unlike
 * TelOrderManagerClearListener, it does not reset the manager first.
 */
package cn.galvizo.ui;

import android.view.View;

final class TelOrderManagerRefreshClickListener
	implements View.OnClickListener
{
	final CBlockTelOrderManager manager;

	TelOrderManagerRefreshClickListener(CBlockTelOrderManager paramCBlockTelOrderManager)
	{
		this.manager = paramCBlockTelOrderManager;
	}

	public final void onClick(View paramView)
	{
		this.manager.showAddDialog();
	}
}
