/*
 * Dialog button handler that builds a trade column view from its layout. It selects child 3 when
 * CommonUtil.enableCache is set and child 2 otherwise. It then applies the theme to that view.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

import cn.galvizo.CommonUtil;

final class TelOrderRefreshListener
	implements DialogInterface.OnClickListener
{
	final CBlockTelOrder order;

	TelOrderRefreshListener(CBlockTelOrder telOrder)
	{
		this.order = telOrder;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		CBlockTradeColumn tradeColumn = (CBlockTradeColumn)CBlockTelOrder.createView(R.layout.cstock_tradecolumn);
		if (CommonUtil.enableCache)
			tradeColumn.selectChild(3);
		else
			tradeColumn.selectChild(2);
		CBlockTelOrder.applyTheme((ViewGroup)tradeColumn);
	}
}
