/*
 * Click listener that forwards every click to the static BlockFactory.handleBlockClick; neither
 * the clicked view nor the stored block is passed to it.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class BlockClickListener4 implements View.OnClickListener {
    final CBlock block;
    
    BlockClickListener4(CBlock block) {
        this.block = block;
    }
    
    @Override
    public final void onClick(View view) {
        cn.galvizo.BlockFactory.handleBlockClick();
    }
}
