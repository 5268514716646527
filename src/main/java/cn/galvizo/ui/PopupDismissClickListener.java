/*
 * Dismisses the popup of the owning item listener's flipper and does nothing if there is no popup.
 */
package cn.galvizo.ui;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
    final BlockItemClickListener owner;

    PopupDismissClickListener(BlockItemClickListener o) {
        owner = o;
    }

    @Override
    public final void onClick(View v) {
        if(owner.flipper.popupWindow != null) owner.flipper.popupWindow.dismiss();
    }
}
