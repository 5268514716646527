/*
 * A click listener for a goods block that does nothing when clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    NoopClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
    }
}
