package cn.galvizo.ui;

import android.view.View;

/**
 * Forwards every click straight to the block's performAction.
 */
final class GoodsActionClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsActionClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
        goods.performAction();
    }
}
