/*
 * Starts a buy for the goods block's stock on click, after closing an open menu. In debug mode
 * command 1 is sent at once. Otherwise a memo dialog is set up and loaded, and its onReset sends
 * the command.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class TradeBuyClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    TradeBuyClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        // A failed registration check ends the click before any command is sent or dialog built.
        if(!goods.checkRegistered()) return;
        if(CommonUtil.debugMode)
            CStock.instance.sendTradeCommand((byte)1, goods.dataModel);
        else {
        	CBlockMemo memo=new TradeBuyMemoDialog(this ,goods.getContext());
               memo.setData(goods, -1, 201, "");
               memo.loadData();
        }
    }
}
