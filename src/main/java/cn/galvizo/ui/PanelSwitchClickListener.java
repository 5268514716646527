/*
 * Records the change-section marker and rebuilds the tools menu. The tapped tab is highlighted
 * only if the owner has a subtitle bar.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.R;

final class PanelSwitchClickListener implements View.OnClickListener {

    final CBlockList owner;

    PanelSwitchClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.sectionType = R.drawable.normal_change;
        owner.initToolsMenu();
        if (owner.subTitleBar != null)
            owner.subTitleBar.selectItem(v);
    }
}
