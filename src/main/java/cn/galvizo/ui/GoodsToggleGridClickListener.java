package cn.galvizo.ui;

import android.view.View;

final class GoodsToggleGridClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsToggleGridClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
        // The panel is closed only if it is open; the flag is flipped before setMenuGridVisible so both
        // agree.
        if (goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.setMenuGridVisible(goods.menuExpanded);
        }
        // State is reset before the grid opens, so the new grid starts from a cleared goods block.
        goods.resetPanel();
        CBlockGrid grid = (CBlockGrid) CBlockGoods.createView(R.layout.block_grid);
        // Opens a grid on the same parent and market, with the fixed option value 42.
        grid.showFrom(goods.parentBlock, goods.sectorType, goods.sectorName, (short) 42);
        CBlockGoods.applyTheme(grid);
    }
}
