/*
 * Creates a list view from block_cur_list and themes it. It builds the board menu, calls onHide,
 * then sets the market title bar with the btn_cur_hs drawable.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridOpenListClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridOpenListClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        CBlockList listBlock = (CBlockList) CBlockGrid.createView(R.layout.block_cur_list);
        CBlockGrid.applyTheme(listBlock);
        listBlock.initBoardMenu();
        listBlock.onHide();
        listBlock.initMarketTitleBar(R.drawable.btn_cur_hs);
    }
}
