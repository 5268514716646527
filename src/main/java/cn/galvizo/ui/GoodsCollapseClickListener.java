package cn.galvizo.ui;

import android.view.View;

/**
 * Closes any open menu, then collapses the block.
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
        goods.collapse();
    }
}
