/*
 * Passes each click straight to the grid's scrollColumnRight.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridPanelClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridPanelClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        this.grid.scrollColumnRight();
    }
}
