/*
 * Switches a goods block to the PicCur chart view on click after closing an open menu. A block
 * that already is one is reloaded with labels hidden. Otherwise a block is inflated, opened on the
 * parent, and given the data model and the header colour. Either way it is copied and themed.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.CommonUtil;

final class PicCurSwitchClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    PicCurSwitchClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        CBlockPicCur block;
        if(goods instanceof CBlockPicCur) {
            block = (CBlockPicCur)goods;
            block.showLabels = false;
            block.onLoad();
        } else {
            block = (CBlockPicCur)CBlockGoods.createView(R.layout.quotel1_cur);
            block.openSubMenu(goods.parentBlock);
            block.setDataModel(goods.dataModel);
            block.onDataChanged();

            block.setBackgroundColor(CommonUtil.colorHeaderBg);
        }
        goods.hideLoading();
        goods.copyFrom(block);
        CBlockGoods.applyTheme((ViewGroup)block);
    }
}
