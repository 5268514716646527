/*
 * Closes an open menu, then opens the indicator dialog when the goods block is a PicHis chart. For
 * any other block the click only closes the menu.
 */
package cn.galvizo.ui;

import android.view.View;

final class PicHisRefreshClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    PicHisRefreshClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuExpanded) {
            goods.menuExpanded = !goods.menuExpanded;
            goods.applyMenuState(goods.menuExpanded);
        }
        if(goods instanceof CBlockPicHis)
            ((CBlockPicHis)goods).showIndicatorDialog();
    }
}
