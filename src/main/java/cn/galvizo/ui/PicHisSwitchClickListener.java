/*
 * Switches a goods block to a PicHis chart of type 2 in view mode 1, after closing an open menu. A
 * block that already is a PicHis chart is retyped on the parent and its menu bar is rebuilt.
 * Otherwise a new block is inflated, typed, and given the data model and the header colour. It is
 * then copied and themed.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.CommonUtil;

final class PicHisSwitchClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    PicHisSwitchClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        CBlockPicHis block;
        if(goods instanceof CBlockPicHis) {
            block = (CBlockPicHis)goods;
            block.setBlockWithType(goods.parentBlock, (byte) 2);
            block.viewMode = 1;
            block.initMenuBar();
        } else {
            block = (CBlockPicHis)CBlockGoods.createView(R.layout.quotel1_his);
            block.setBlockWithType(goods.parentBlock, (byte) 2);
            block.setDataModel(goods.dataModel);
            block.onDataChanged();
            block.viewMode = 1;

            block.setBackgroundColor(CommonUtil.colorHeaderBg);
        }

        goods.copyFrom(block);
        goods.hideLoading();
        CBlockGoods.applyTheme((ViewGroup)block);
    }
}
