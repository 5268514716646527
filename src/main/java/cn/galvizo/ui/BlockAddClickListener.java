/*
 * On click, unless the block is a CBlockAddZXG whose isBackHandled returns true, creates the
 * block_menu column view, resets it to group 0 and themes it. It then calls hideLoading on
 * BlockManager's shared menu block when that block and its gridTop exist, and clears the clicked
 * view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;
import cn.galvizo.BlockManager;

final class BlockAddClickListener implements View.OnClickListener {
    final CBlock block;

    BlockAddClickListener(CBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        if (!(this.block instanceof CBlockAddZXG) || !this.block.isBackHandled()) {
            CBlockColumnView m_columnView = (CBlockColumnView) CBlock.createView(R.layout.block_menu);
            m_columnView.resetToGroup(0);
            CBlock.applyTheme(m_columnView);
            if (BlockManager.menuBlock != null && BlockManager.menuBlock.gridTop != null) {
                BlockManager.menuBlock.hideLoading();
            }
            view.setPressed(false);
        }
    }
}
