package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the block's trading-line chart (chart type 2).
 */
final class GoodsAiClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsAiClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is not looked at.
        goods.openKLine();
    }
}
