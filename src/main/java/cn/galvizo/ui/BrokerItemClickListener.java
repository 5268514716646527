/*
 * Deletes a broker from the manager's list in two steps. The first click only arms the row: it
 * marks the row selected, flags the paired check listener, and gives the clicked view a checked
 * background. A second click while the row is still selected removes the broker and saves. The
 * paired BrokerCheckClickListener can disarm the row in between by clearing selected.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class BrokerItemClickListener
	implements View.OnClickListener
{
	public TripleString broker;
	public ImageView checkIcon;
	BrokerCheckClickListener checkListener;
	protected LinearLayout layout;
	final CBlockTelOrderManager manager;
	public boolean selected;

	public BrokerItemClickListener(CBlockTelOrderManager telOrderManager, LinearLayout rowLayout, TripleString brokerEntry)
	{
		this.manager = telOrderManager;
		this.selected = false;
		this.broker = null;
		this.checkIcon = null;
		this.layout = null;
		this.checkListener = null;
		this.layout = rowLayout;
		// The row layout may be null; checkIcon then stays null, and onClick skips updating it.
		if (this.layout != null)
			this.checkIcon = (ImageView)rowLayout.findViewById(R.id.telorder_row_check);
		this.broker = brokerEntry;
	}

	public final void setCheckListener(BrokerCheckClickListener pairedListener)
	{
		this.checkListener = pairedListener;
	}

	public final void onClick(View view)
	{
		if (!this.selected)
		{
			this.selected = true;
			if (this.checkIcon != null)
				this.checkIcon.setImageResource(R.drawable.ic_broker_checked);
			if (this.checkListener != null)
				this.checkListener.checked = true;
			((ImageView)view).setBackgroundDrawable(this.manager.getResources().getDrawable(R.drawable.bg_row_button_checked));
			((ImageView)view).setImageDrawable(null);
			// Returning here stops the first click from also deleting the broker.
			return;
		}
		this.manager.brokers.remove(this.broker);
		// When the manager was opened from a CBlockTelOrder, that block is hidden and saves its
		// own broker list as well, so both blocks store the list after the removal.
		if ((this.manager.parentBlock != null) && ((this.manager.parentBlock instanceof CBlockTelOrder)))
		{
			CBlockTelOrder telOrder = (CBlockTelOrder)this.manager.parentBlock;
			telOrder.onHide();
			telOrder.saveBrokers();
		}
		this.manager.saveBrokers();
		this.manager.onHide();
		this.manager.showAlert("删除券商成功", "确定");
	}
}
