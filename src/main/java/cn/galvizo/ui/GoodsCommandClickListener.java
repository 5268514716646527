package cn.galvizo.ui;

import android.view.View;

final class GoodsCommandClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsCommandClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
        // Every click sends the same fixed command byte, 12.
        goods.executeCommand((byte) 12);
    }
}
