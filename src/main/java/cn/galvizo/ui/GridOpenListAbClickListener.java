/*
 * Creates a list view from block_cur_list and themes it. It builds the overview menu, calls
 * onHide, then sets the market title bar with the btn_all_ab drawable.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridOpenListAbClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridOpenListAbClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        CBlockList listBlock = (CBlockList) CBlockGrid.createView(R.layout.block_cur_list);
        CBlockGrid.applyTheme(listBlock);
        listBlock.initOverviewMenu();
        listBlock.onHide();
        listBlock.initMarketTitleBar(R.drawable.btn_all_ab);
    }
}
