/*
 * Moves the grid forward one page of pageSize2 times pageSize rows and wraps to offset 0 after the
 * last page. It then refreshes the list and reloads data.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridPageNextClickListener implements android.view.View.OnClickListener {
    final CBlockGrid grid;

    GridPageNextClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        // With a 20-row step and totalPages 45, offset 40 wraps to 0 because 60 is not below 45.
        if (this.grid.pageOffset + this.grid.pageSize2 * CBlockGrid.pageSize < this.grid.totalPages) {
            this.grid.pageOffset += this.grid.pageSize2 * CBlockGrid.pageSize;
        } else {
            this.grid.pageOffset = 0;
        }
        this.grid.refreshList(true);
        this.grid.onDataChanged();
        this.grid.loadData();
        view.setPressed(false);
    }
}
