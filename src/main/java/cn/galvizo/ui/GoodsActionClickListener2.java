package cn.galvizo.ui;

import android.view.View;

/**
 * Forwards every click straight to the block's previousGoods.
 */
final class GoodsActionClickListener2 implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsActionClickListener2(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, so every view sharing this listener acts the same.
        goods.previousGoods();
    }
}
