package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the goods block's chart type 11 on each click.
 */
final class GoodsSortClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsSortClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        goods.openPicHis((byte) 11);
    }
}
