/*
 * Forwards a click on any view to the order block's sub title bar, which selects the item for that
 * view.
 */
package cn.galvizo.ui;

import android.view.View;

final class TelOrderClickListener
	implements View.OnClickListener
{
	final CBlockTelOrder order;

	TelOrderClickListener(CBlockTelOrder paramCBlockTelOrder)
	{
		this.order = paramCBlockTelOrder;
	}

	public final void onClick(View paramView)
	{
		this.order.subTitleBar.selectItem(paramView);
	}
}
