/*
 * Clears a broker row's check mark once BrokerItemClickListener has armed that row for deletion. A
 * click while checked clears this view's drawables, unmarks the paired item listener as selected,
 * and restores the default look of the paired icon. A click while unchecked does nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

final class BrokerCheckClickListener
	implements View.OnClickListener
{
	BrokerItemClickListener brokerItem;
	/**
	 * The paired BrokerItemClickListener sets this to true on its first click, and only this
	 * listener sets it back.
	 */
	public boolean checked;
	ImageView icon;
	final CBlockTelOrderManager manager;

	public BrokerCheckClickListener(CBlockTelOrderManager telOrderManager, ImageView deleteIcon, BrokerItemClickListener itemListener)
	{
		this.manager = telOrderManager;
		this.checked = false;
		this.brokerItem = null;
		this.icon = null;
		this.icon = deleteIcon;
		this.brokerItem = itemListener;
	}

	public final void onClick(View view)
	{
		if (this.checked)
		{
			this.checked = false;
			view.setBackgroundDrawable(null);
			if ((view instanceof ImageView))
				((ImageView)view).setImageDrawable(null);
			this.brokerItem.selected = false;
			this.icon.setBackgroundDrawable(this.manager.getResources().getDrawable(R.drawable.bg_check_on));
			this.icon.setImageResource(R.drawable.ic_check_off);
		}
	}
}
