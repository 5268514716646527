/*
 * Closes an open menu, resets the panel, and calls addToZxg with mode 1. When selectMenuItemByCode
 * returns true, the button gets the delete label and icon and the cached removeFavoriteListener.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

final class WatchlistRemoveClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    WatchlistRemoveClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        goods.resetPanel();
        goods.addToZxg(goods.dataModel.code, (short)1);
        if(goods.selectMenuItemByCode(goods.dataModel.code, (short)1)) {
            ((TextView)v).setText("删除自选");
            Drawable d = goods.getResources().getDrawable(R.drawable.ic_menu_delete_zxg);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            // The undo listener is built on first use and cached on the goods block, so the
            // add-side undo can reuse it.
            if(goods.removeFavoriteListener != null)
                ((TextView)v).setOnClickListener(goods.removeFavoriteListener);
            else
                ((TextView)v).setOnClickListener(goods.removeFavoriteListener = new WatchlistRemoveUndoClickListener(this));
        }
    }
}
