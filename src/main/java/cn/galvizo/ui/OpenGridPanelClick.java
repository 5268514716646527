/*
 * Opens a grid view from this list with the fixed code 17, an empty label and 0. It lays the grid
 * out vertically, themes it, and then highlights the clicked view in the list's subTitleBar.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class OpenGridPanelClick
implements View.OnClickListener {
    OpenGridPanelClick(CBlockList blockList) {
        this.list = blockList;
    }

    @Override
    public final void onClick(View view) {
        CBlockGrid cBlockGrid = (CBlockGrid)CBlockList.createView(R.layout.grid_layout);
        cBlockGrid.showFrom(this.list, (short)17, "", (short)0);
        cBlockGrid.setOrientation(LinearLayout.VERTICAL);
        CBlockList.applyTheme((ViewGroup)cBlockGrid);
        // Requires the list's subTitleBar to be non-null at click time.
        this.list.subTitleBar.selectItem(view);
    }

    final CBlockList list;
}
