/*
 * Calls hideProgress(false) and onHide on the grid. For a grid of type 12 it also saves
 * CommonUtil.historyByName as the ZXG stock list through CStock.instance.
 */
package cn.galvizo.ui;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class GridRefreshRunnable implements Runnable {
    final CBlockGrid grid;

    GridRefreshRunnable(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void run() {
        this.grid.hideProgress(false);
        this.grid.onHide();

        if (grid.blockType == 12) {
            CStock.instance.saveStockList("ZXG", CommonUtil.historyByName);
        }
    }
}
