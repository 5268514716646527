/*
 * Builds the type 102 info title view on click. A column view is inflated for the parent and its
 * blocks are refreshed. A title block is then set up with the data model, copied into the goods
 * block, and the whole column view is themed.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

final class InfoMineTabClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    InfoMineTabClickListener(CBlockGoods g) {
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
        // A goods block that is already an info title is reused only when it has type 102;
        // otherwise a fresh one is inflated. showSecondRow was cleared only on the column view's
        // title block, which is used when goods is not an info title.
        if(goods instanceof CBlockInfoTitle) {
            title = (CBlockInfoTitle)goods;
            if(title.blockType != 102)
                title = (CBlockInfoTitle)CBlockGoods.createView(R.layout.block_info_title);
            title.setup(goods.parentBlock, "信息地雷", (short) 102);
            title.cancelled = false;
        } else
            title.setup(goods.parentBlock, "信息地雷", (short) 102);
        title.setDataModel(goods.dataModel);
        title.onDataChanged();

        goods.copyFrom(title);
        goods.hideLoading();
        CBlockGoods.applyTheme((ViewGroup)layout);
    }
}
