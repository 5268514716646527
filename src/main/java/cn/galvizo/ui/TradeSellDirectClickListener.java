/*
 * Sends sell command 2 for the goods block's stock on click, with no menu, registration or memo
 * step.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.CStock;

final class TradeSellDirectClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    TradeSellDirectClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        CStock.instance.sendTradeCommand((byte)2, goods.dataModel);
    }
}
