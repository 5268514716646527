/*
 * When gridVisible is set, clears it and calls toggleGridView(false); it then always calls
 * showSortDialog.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridToggleClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridToggleClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        if (this.grid.gridVisible) {
            this.grid.gridVisible = !this.grid.gridVisible;
            this.grid.toggleGridView(this.grid.gridVisible);
        }
        this.grid.showSortDialog();
    }
}
