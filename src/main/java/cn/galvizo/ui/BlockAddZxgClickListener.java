/*
 * Opens the watchlist grid on click, unless the block is an add view that reports the back press
 * as already handled. The new grid gets column type 1, 2 and the theme.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.BlockManager;

final class BlockAddZxgClickListener implements View.OnClickListener {
    final CBlock block;

    BlockAddZxgClickListener(CBlock blk) {
        block = blk;
    }

    @Override
    public final void onClick(View v) {
        if(block instanceof CBlockAddZXG) {
            if(block.isBackHandled()) {
                return;
            }
        }

        CBlockGridColumn zxg = (CBlockGridColumn)CBlock.createView(R.layout.zxg);
        zxg.setColumnType(1, 2);
        CBlock.applyTheme((ViewGroup)zxg);
        // The menu's grids stop loading, since the menu is left.
        if(BlockManager.menuBlock != null)
            BlockManager.menuBlock.hideLoading();
        // Clearing the pressed state leaves the clicked view drawn as not pressed.
        v.setPressed(false);

    }
}
