package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.BlockFactory;

/**
 * Opens the zxg grid and stops the current l2 request.
 */
final class BlockAddZxgClickListener implements View.OnClickListener {
    final CBlock block;

    BlockAddZxgClickListener(CBlock blk) {
        block = blk;
    }

    @Override
    public final void onClick(View v) {
        if(block instanceof CBlockAddZXG) {
            // An add block that handles back itself ends the click here.
            if(block.isBackHandled()) {
                return;
            }
        }

        CBlockGridColumn zxg = (CBlockGridColumn)CBlock.createView(R.layout.zxg);
        // Column type 1, 2 is set before the theme is applied.
        zxg.setColumnType(1, 2);
        CBlock.applyTheme((ViewGroup)zxg);
        // Both the factory and its l2 block may be null, so each is checked.
        if(BlockFactory.current != null && BlockFactory.current.l2Block != null)
            BlockFactory.current.l2Block.stopRequest();
        // Clears the pressed state left on the tapped view.
        v.setPressed(false);

    }
}
