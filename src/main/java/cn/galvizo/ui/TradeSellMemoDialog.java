/*
 * A memo dialog whose onReset sends command 2 with the data model of the creating listener's goods
 * block.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

final class TradeSellMemoDialog extends CBlockMemo {
	final TradeSellClickListener owner;
	TradeSellMemoDialog(TradeSellClickListener l, Context context) {
		super(context);
		owner = l;
	}
	@Override
	protected final void onReset() {
		CStock.instance.sendTradeCommand((byte)2, owner.goods.dataModel);
	}
}
