package cn.galvizo.ui;

import android.view.View;

/**
 * Closes any open menu, then opens the indicator dialog.
 */
final class PicHisRefreshClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    PicHisRefreshClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods.menuGridShown) {
            goods.menuGridShown = !goods.menuGridShown;
            goods.updateMenuGrid(goods.menuGridShown);
        }
        // The dialog opens only for his chart blocks. Other blocks just close the menu.
        if(goods instanceof CBlockPicHis)
            ((CBlockPicHis)goods).showIndicatorDialog();
    }
}
