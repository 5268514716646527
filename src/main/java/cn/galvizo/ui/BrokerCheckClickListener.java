package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * Disarm control for a row armed by BrokerItemClickListener.
 */
final class BrokerCheckClickListener
	implements View.OnClickListener
{
	BrokerItemClickListener brokerItem;
	public boolean checked;
	ImageView icon;
	final CBlockTelOrderManager manager;

	public BrokerCheckClickListener(CBlockTelOrderManager paramCBlockTelOrderManager, ImageView paramImageView, BrokerItemClickListener paramBrokerItemClickListener)
	{
		this.manager = paramCBlockTelOrderManager;
		this.checked = false;
		this.brokerItem = null;
		this.icon = null;
		this.icon = paramImageView;
		this.brokerItem = paramBrokerItemClickListener;
	}

	public final void onClick(View paramView)
	{
		// Does nothing unless the row is armed. Otherwise it clears its own images, resets
		// selected, and restores the other icon's images.
		if (this.checked)
		{
			this.checked = false;
			paramView.setBackgroundDrawable(null);
			if ((paramView instanceof ImageView))
				((ImageView)paramView).setImageDrawable(null);
			this.brokerItem.selected = false;
			this.icon.setBackgroundDrawable(this.manager.getResources().getDrawable(R.drawable.bg_check_on));
			this.icon.setImageResource(R.drawable.ic_check_off);
		}
	}
}
