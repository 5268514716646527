package cn.galvizo.ui;

import android.view.View;

/**
 * Forwards the click to the block's quote page.
 */
final class GoodsActionClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsActionClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        goods.openQuote();
    }
}
