/*
 * Switches a goods block to the dptj view on click. It closes an open menu and resets the panel,
 * then reuses or inflates a dptj block linked to the parent. The block gets the data model and is
 * copied into the goods block before theming.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

final class DptjSwitchClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    DptjSwitchClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        goods.resetPanel();
        CBlockDPTJ block;
        if(goods instanceof CBlockDPTJ)
            block = (CBlockDPTJ)goods;
        else {
            block = (CBlockDPTJ)CBlockGoods.createView(R.layout.quotel1_dptj);
            block.setBlock(goods.parentBlock);
        }
        block.setDataModel(goods.dataModel);

        goods.copyFrom(block);
        goods.hideLoading();
        CBlockGoods.applyTheme((ViewGroup)block);
    }
}
