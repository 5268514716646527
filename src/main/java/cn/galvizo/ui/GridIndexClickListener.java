/*
 * On click, selects the column at the fixed index and reloads data, but only when blockType is not
 * 11 and selectColumn returns true.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridIndexClickListener implements View.OnClickListener {
    private final int index;
    final CBlockGrid grid;

    GridIndexClickListener(CBlockGrid grid, int index) {
        this.grid = grid;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (grid.blockType != 11 && grid.selectColumn(index)) {
            grid.loadData();
        }
    }
}
