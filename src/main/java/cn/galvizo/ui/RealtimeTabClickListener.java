/*
 * Builds the type 101 info title view on click. A column view is inflated for the parent and its
 * blocks are refreshed. A title block is then set up with the data model, copied into the goods
 * block, and the column view is themed.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

final class RealtimeTabClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    RealtimeTabClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        goods.resetPanel();
        final CBlockColumnView layout = (CBlockColumnView)CBlockGoods.createView(R.layout.column_view);
        layout.setData(goods.parentBlock, 0, null, null);
        layout.refreshBlocks(true, false);

        CBlockInfoTitle title = layout.titleBlock;
        title.showSecondRow = false;
        // An existing info title is reused only when it already has type 101; otherwise a new one
        // is inflated. The cancelled flag is cleared only on this path.
        if(goods instanceof CBlockInfoTitle) {
            title = (CBlockInfoTitle)goods;
            if(title.blockType != 101)
                title = (CBlockInfoTitle)CBlockGoods.createView(R.layout.block_info_title);
            title.setup(goods.parentBlock, "即时信息", (short) 101);
            title.cancelled = false;
        } else
            title.setup(goods.parentBlock, "即时信息", (short) 101);
        title.setDataModel(goods.dataModel);
        title.onDataChanged();

        goods.copyFrom(title);
        goods.hideLoading();
        CBlockGoods.applyTheme((ViewGroup)layout);
    }
}
