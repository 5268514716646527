package cn.galvizo.ui;

import android.view.View;

/**
 * Sorts the goods block by key 11 on each click.
 */
final class GoodsSortClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsSortClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        goods.sortBy((byte) 11);
    }
}
