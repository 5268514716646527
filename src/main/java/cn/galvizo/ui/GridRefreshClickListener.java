/*
 * Passes each click straight to the grid's scrollColumnLeft and does nothing else.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridRefreshClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridRefreshClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        this.grid.scrollColumnLeft();
    }
}
