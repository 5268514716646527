/*
 * Moves the grid back one page, wrapping from offset 0 to the last page, then refreshes the list
 * and reloads data.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridPagePrevClickListener implements android.view.View.OnClickListener {
    final CBlockGrid grid;

    GridPagePrevClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        if (this.grid.pageOffset == 0) {
            this.grid.pageOffset = this.grid.totalPages - this.grid.pageSize2 * CBlockGrid.pageSize;
        } else {
            this.grid.pageOffset -= this.grid.pageSize2 * CBlockGrid.pageSize;
        }

        // round the offset up to a whole page
        int mod = this.grid.pageOffset % (this.grid.pageSize2 * CBlockGrid.pageSize);
        // With a 20-row step and totalPages 45, wrapping from 0 gives 25; the remainder of 5
        // rounds it up to 40, the start of the last page.
        if (mod != 0) {
            this.grid.pageOffset += this.grid.pageSize2 * CBlockGrid.pageSize - mod;
        }
        this.grid.refreshList(true);
        this.grid.onDataChanged();
        this.grid.loadData();
        view.setPressed(false);
    }
}
