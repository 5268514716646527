/*
 * Closes the grid panel if gridVisible is set. It then reopens the grid as type 12 with the view
 * mode swapped between MODE_MAIN and MODE_LEVEL2, calls onHide and reloads.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridSortToggleClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridSortToggleClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        if (this.grid.gridVisible) {
            this.grid.gridVisible = !this.grid.gridVisible;
            this.grid.toggleGridView(this.grid.gridVisible);
        }

        // Any other mode value is passed through unchanged.
        int mode = this.grid.viewMode;
        if (mode == CBlockGrid.MODE_MAIN) {
            mode = CBlockGrid.MODE_LEVEL2;
        } else if (mode == CBlockGrid.MODE_LEVEL2) {
            mode = CBlockGrid.MODE_MAIN;
        }
        this.grid.showFromMode(null, (short) 12, "", (short) 0, mode);
        this.grid.onHide();
        this.grid.loadData();
    }
}
