/*
 * Opens a new themed grid of type 11, with an empty name and last argument 0, under the clicked
 * grid's parent block; the clicked grid is left unchanged.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridOpenGridClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridOpenGridClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        CBlockGrid grid1 = (CBlockGrid) CBlockGrid.createView(R.layout.block_grid);
        grid1.showFrom(grid.parentBlock, (short) 11, "", (short) 0);
        CBlockGrid.applyTheme(grid1);
    }
}
