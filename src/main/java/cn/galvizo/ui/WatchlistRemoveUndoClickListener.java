/*
 * Follow-up click after a mode 1 change. It calls addToZxg with mode 2 and, if
 * selectMenuItemByCode returns true, restores the add label and icon and the goods block's
 * addFavoriteListener.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

final class WatchlistRemoveUndoClickListener implements View.OnClickListener {
    final WatchlistRemoveClickListener owner;

    WatchlistRemoveUndoClickListener(WatchlistRemoveClickListener l) {
        owner = l;
    }

    @Override
    public final void onClick(View v) {
        // The menu is toggled on every click, open or closed, and redrawn before the stored flag
        // changes.
        owner.goods.applyMenuState(!owner.goods.menuExpanded);
        owner.goods.menuExpanded = !owner.goods.menuExpanded;
        owner.goods.resetPanel();
        owner.goods.addToZxg(owner.goods.dataModel.code, (short)2);
        if(owner.goods.selectMenuItemByCode(owner.goods.dataModel.code, (short)2)) {
            ((TextView)v).setText("加入自选");
            Drawable d = owner.goods.getResources().getDrawable(R.drawable.ic_menu_add_zxg);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            ((TextView)v).setOnClickListener(owner.goods.addFavoriteListener);
        }
    }
}
