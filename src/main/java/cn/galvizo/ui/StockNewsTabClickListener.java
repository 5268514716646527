/*
 * Builds the type 500 info title view on click. The panel is not reset, and the column blocks are
 * refreshed with false as the first flag. The goods data is refreshed after the copy.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

final class StockNewsTabClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    StockNewsTabClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        final CBlockColumnView layout = (CBlockColumnView)CBlockGoods.createView(R.layout.column_view);
        layout.setData(goods.parentBlock, 0, null, null);
        layout.refreshBlocks(false, false);

        CBlockInfoTitle title = layout.titleBlock;
        title.showSecondRow = false;
        // A goods block that is an info title of type 101 is reused, and any other info title is
        // replaced by a fresh one. Both are then set up as type 500.
        if(goods instanceof CBlockInfoTitle) {
            title = (CBlockInfoTitle)goods;
            if(title.blockType != 101)
                title = (CBlockInfoTitle)CBlockGoods.createView(R.layout.block_info_title);
            title.setup(goods.parentBlock, "个股新闻", (short) 500);
            title.cancelled = false;
        } else
            title.setup(goods.parentBlock, "个股新闻", (short) 500);
        title.setDataModel(goods.dataModel);
        title.onDataChanged();

        goods.copyFrom(title);
        goods.hideLoading();
        goods.refreshData();
        CBlockGoods.applyTheme((ViewGroup)layout);
    }
}
