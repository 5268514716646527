/*
 * Ignores every click; it only holds its CBlockGoods reference.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsNoopClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsNoopClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
    }
}
