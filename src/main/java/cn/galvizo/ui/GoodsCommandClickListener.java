package cn.galvizo.ui;

import android.view.View;

final class GoodsCommandClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsCommandClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
        // Every click opens the same fixed chart type, 12.
        goods.openPicHis((byte) 12);
    }
}
