/*
 * Reopens the grid as type 13 with no parent, an empty name and last argument 0. It then calls
 * onHide, reloads data and selects the clicked item in the sub-title bar.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridSecondaryClickListener implements android.view.View.OnClickListener {
    final CBlockGrid grid;

    GridSecondaryClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        this.grid.showFrom(null, (short) 13, "", (short) 0);
        this.grid.onHide();
        this.grid.loadData();
        this.grid.subTitleBar.selectItem(view);
    }
}
