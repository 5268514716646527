/*
 * Rebuilds the settings menu, then records the open-section marker. The tapped tab is highlighted
 * only when a subtitle bar exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.R;

final class PanelOpenClickListener implements View.OnClickListener {

    final CBlockList owner;

    PanelOpenClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.initSettingsMenu();
        owner.sectionType = R.drawable.normal_open;
        if (owner.subTitleBar != null)
            owner.subTitleBar.selectItem(v);
    }
}
