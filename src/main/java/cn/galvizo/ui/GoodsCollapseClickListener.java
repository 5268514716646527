package cn.galvizo.ui;

import android.view.View;

/**
 * Closes any open menu, then opens the sector association page.
 */
final class GoodsCollapseClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsCollapseClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        goods.openLenovo();
    }
}
