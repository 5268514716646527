package cn.galvizo.ui;

import android.view.View;

/**
 * Forwards the click to the block's financials page.
 */
final class GoodsExtraPageClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsExtraPageClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        goods.openJbm();
    }
}
