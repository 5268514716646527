package cn.galvizo.ui;

import android.view.View;

/**
 * Closes any open menu, resets the panel, then steps to the previous stock.
 */
final class GoodsResetRefreshClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsResetRefreshClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        // The panel is reset before the step so stale panel content is not redrawn.
        goods.resetPanel();
        goods.previousGoods();
    }
}
