/*
 * Closes an open menu, resets the panel, and calls addToZxg with the stock code and mode 2.
 * Follow-up listeners are cached on the goods block, so after the first swap the button moves
 * between shared instances.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Watchlist button handler using mode 2. When selectMenuItemByCode returns true, the button is relabelled
 * and given the cached add listener.
 */
final class WatchlistAddClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    WatchlistAddClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        goods.resetPanel();
        goods.addToZxg(goods.dataModel.code, (short)2);
        if(goods.selectMenuItemByCode(goods.dataModel.code, (short)2)) {
            ((TextView)v).setText("加入自选");
            Drawable d = goods.getResources().getDrawable(R.drawable.ic_menu_add_zxg);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            // The undo listener is created once, with this listener as owner, and stored so the
            // remove-side undo can hand it back.
            if(goods.addFavoriteListener != null)
                ((TextView)v).setOnClickListener(goods.addFavoriteListener);
            else
                ((TextView)v).setOnClickListener(goods.addFavoriteListener = new WatchlistAddUndoClickListener(this));
        }
    }
}
