/*
 * A memo dialog whose onReset sends command 0 with the data model of the goods block given at
 * construction.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

final class TradeQuickMemoDialog extends CBlockMemo {
	final CBlockGoods goods;

	TradeQuickMemoDialog(CBlockGoods g, Context context) {
		super(context);
		goods = g;
	}

	@Override
	protected final void onReset() {
		CStock.instance.sendTradeCommand((byte)0, goods.dataModel);
	}
}
