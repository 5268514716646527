/*
 * On click, opens the block's main menu and clears the pressed state. If the shared menu block has
 * a gridTop, its loading indicator is hidden first. The click is skipped only when the block is a
 * CBlockAddZXG whose isBackHandled returns true.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class BlockClickListener2
    implements android.view.View.OnClickListener
{

    final CBlock block;

    BlockClickListener2(CBlock cblock)
    {
        block = cblock;
    }

    public final void onClick(View view)
    {
        if(!(block instanceof CBlockAddZXG) || !block.isBackHandled())
        {
            if(BlockManager.menuBlock != null && BlockManager.menuBlock.gridTop != null)
                BlockManager.menuBlock.hideLoading();
            block.showMainMenu();
            view.setPressed(false);
        }
    }
}
