/*
 * Calls the owner's openTelOrder, then highlights the tapped tab; sectionType is left unchanged.
 */
package cn.galvizo.ui;

import android.view.View;

final class PanelActionClickListener implements View.OnClickListener {
    final CBlockList owner;

    PanelActionClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.openTelOrder();
        owner.subTitleBar.selectItem(v);
    }
}
