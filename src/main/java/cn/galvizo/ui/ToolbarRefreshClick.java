/*
 * Toolbar click handler that sets the list's sectionType to the cszx_10 drawable id, rebuilds the
 * overview menu and highlights the tapped view.
 */
package cn.galvizo.ui;

import android.view.View;

final class ToolbarRefreshClick
implements View.OnClickListener {
    ToolbarRefreshClick(CBlockList blockList) {
        this.list = blockList;
    }

    @Override
    public final void onClick(View view) {
        // sectionType is assigned before initOverviewMenu so that the rebuild reads the new value.
        this.list.sectionType = R.drawable.cszx_10;
        this.list.initOverviewMenu();
        this.list.subTitleBar.selectItem(view);
    }

    final CBlockList list;
}
