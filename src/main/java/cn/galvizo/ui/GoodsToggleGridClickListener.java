package cn.galvizo.ui;

import android.view.View;

final class GoodsToggleGridClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsToggleGridClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
        // The panel is closed only if it is open; the flag is flipped before setPanelShown so both
        // agree.
        if (goods.panelShown) {
            goods.panelShown = !goods.panelShown;
            goods.setPanelShown(goods.panelShown);
        }
        // State is reset before the grid opens, so the new grid starts from a cleared goods block.
        goods.resetState();
        CBlockGrid grid = (CBlockGrid) CBlockGoods.createView(R.layout.block_grid);
        // Opens a grid on the same parent and market, with the fixed option value 42.
        grid.openBlock(goods.parentBlock, goods.marketCode, goods.marketName, (short) 42);
        CBlockGoods.applyTheme(grid);
    }
}
