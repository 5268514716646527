/*
 * Records the switch-section marker and rebuilds the display menu. Highlighting the tapped tab is
 * skipped when subTitleBar is null.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.R;

final class PanelToggleClickListener implements View.OnClickListener {

    final CBlockList owner;

    PanelToggleClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.sectionType = R.drawable.normal_switch;
        owner.initDisplayMenu();
        if (owner.subTitleBar != null)
            owner.subTitleBar.selectItem(v);
    }
}
