/*
 * Switches the owner to the board section. It records the section marker, rebuilds the board menu,
 * and highlights the tapped tab.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.R;

final class ModeClickListener implements View.OnClickListener {
    final CBlockList owner;

    ModeClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.sectionType = R.drawable.normal_bkm;
        owner.initBoardMenu();
        owner.subTitleBar.selectItem(v);
    }
}
