package cn.galvizo.ui;

import android.view.View;

/**
 * Forwards the click to the block's next stock.
 */
final class GoodsMorePageClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsMorePageClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        goods.nextGoods();
    }
}
