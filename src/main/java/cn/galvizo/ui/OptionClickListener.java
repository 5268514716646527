/*
 * Rebuilds the owner's learn menu and highlights the tapped tab, leaving sectionType unchanged.
 */
package cn.galvizo.ui;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    final CBlockList owner;

    OptionClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.initLearnMenu();
        owner.subTitleBar.selectItem(v);
    }
}
