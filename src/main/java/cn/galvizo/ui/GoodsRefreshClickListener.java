package cn.galvizo.ui;

import android.view.View;

/**
 * Forwards the click to the block's previous stock.
 */
final class GoodsRefreshClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsRefreshClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        goods.previousGoods();
    }
}
