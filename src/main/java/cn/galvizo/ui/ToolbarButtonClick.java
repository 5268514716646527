/*
 * Toolbar click handler that switches the list's sectionType to the cszx_9 drawable id, rebuilds
 * the market menu and highlights the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class ToolbarButtonClick
implements View.OnClickListener {
    ToolbarButtonClick(CBlockList blockList) {
        this.list = blockList;
    }

    @Override
    public final void onClick(View view) {
        // sectionType is set before initMarketMenu so that the rebuild sees the new value.
        this.list.sectionType = R.drawable.cszx_9;
        this.list.initMarketMenu();
        this.list.subTitleBar.selectItem(view);
    }

    final CBlockList list;
}
