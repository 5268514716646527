/*
 * Follow-up click after a mode 2 change. It calls addToZxg with mode 1 and, if
 * selectMenuItemByCode returns true, gives the button the delete label and icon and the cached
 * removeFavoriteListener.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

final class WatchlistAddUndoClickListener implements View.OnClickListener {
    final WatchlistAddClickListener owner;

    WatchlistAddUndoClickListener(WatchlistAddClickListener l) {
        owner = l;
    }

    @Override
    public final void onClick(View v) {
        // The menu state is toggled whether it was open or closed, and the menu is redrawn before
        // the stored flag changes.
        owner.goods.applyMenuState(!owner.goods.menuExpanded);
        owner.goods.menuExpanded = !owner.goods.menuExpanded;
        owner.goods.resetPanel();
        owner.goods.addToZxg(owner.goods.dataModel.code, (short)1);
        if(owner.goods.selectMenuItemByCode(owner.goods.dataModel.code, (short)1)) {
            ((TextView)v).setText("删除自选");
            Drawable d = owner.goods.getResources().getDrawable(R.drawable.ic_menu_delete_zxg);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            ((TextView)v).setOnClickListener(owner.goods.removeFavoriteListener);
        }
    }
}
