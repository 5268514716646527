/*
 * Switches a goods block to the flipper view on click. After the block is copied and themed, it is
 * loaded, the goods data is refreshed, and the block gets its menu bar and loads its data.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

final class FlipperSwitchClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    FlipperSwitchClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        goods.resetPanel();
        CBlockFlipper block;
        if(goods instanceof CBlockFlipper)
            block = (CBlockFlipper)goods;
        else
            block = (CBlockFlipper)CBlockGoods.createView(R.layout.flipper);
        // init runs for a reused flipper as well as for a newly inflated one.
        block.init();
        block.setDataModel(goods.dataModel);

        goods.copyFrom(block);
        CBlockGoods.applyTheme((ViewGroup)block);

        block.onLoad();
        goods.hideLoading();
        goods.refreshData();
        block.initMenuBar();
        block.loadData();
    }
}
