/*
 * A memo dialog whose onReset sends command 1 with the data model of the creating listener's goods
 * block.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

final class TradeBuyMemoDialog extends CBlockMemo {
	final TradeBuyClickListener owner;
	TradeBuyMemoDialog(TradeBuyClickListener l, Context context) {
		super(context);
		owner = l;
	}
	@Override
	protected final void onReset() {
        CStock.instance.sendTradeCommand((byte)1, owner.goods.dataModel);
	}
}
