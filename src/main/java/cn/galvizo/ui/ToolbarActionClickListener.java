/*
 * Rebuilds the info menu only when the owner's section is the quote marker, but always highlights
 * the tapped tab.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.R;

final class ToolbarActionClickListener implements View.OnClickListener {
    final CBlockList owner;

    ToolbarActionClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        if (owner.sectionType == R.drawable.normal_quote) {
            owner.initInfoMenu();
        }
        owner.subTitleBar.selectItem(v);
    }
}
