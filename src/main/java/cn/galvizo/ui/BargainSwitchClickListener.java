/*
 * Switches a goods block to the bargain view on click. It closes an open menu and resets the
 * panel, then reuses or inflates a bargain block, gives it the data model, and copies it into the
 * goods block before theming.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class BargainSwitchClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    BargainSwitchClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        // Flipping the flag and passing the new value keeps the stored state and the drawn menu in
        // step.
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        goods.resetPanel();
        CBlockBargain block;
        if(goods instanceof CBlockBargain)
            block = (CBlockBargain)goods;
        else {
            block = (CBlockBargain)CBlockGoods.createView(R.layout.quotel1_bargain);
            block.setDetailBlock(goods.parentBlock);
        }
        block.setDataModel(goods.dataModel);
        block.setOrientation(LinearLayout.VERTICAL);
        block.onHide();

        goods.copyFrom(block);
        goods.hideLoading();
        CBlockGoods.applyTheme((ViewGroup)block);
    }
}
