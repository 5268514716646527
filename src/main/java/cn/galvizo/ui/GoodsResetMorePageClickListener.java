package cn.galvizo.ui;

import android.view.View;

/**
 * Closes any open menu, resets the panel, then steps to the next stock.
 */
final class GoodsResetMorePageClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsResetMorePageClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        // The reset comes first so the next stock starts from a clean panel.
        goods.resetPanel();
        goods.nextGoods();
    }
}
