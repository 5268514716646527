/*
 * Opens a grid view for a fixed code and title under the owner's parent block, with 42 as the last
 * argument.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.R;

final class ParamGridClickListener implements View.OnClickListener {
    final CBlockLenovo owner;
    private final String text;
    private final short code;

    ParamGridClickListener(CBlockLenovo owner, short code, String text) {
        this.owner = owner;
        this.code = (short) code;
        this.text = text;

    }

    public final void onClick(View v) {
        // A code equal to Short.MAX_VALUE opens nothing; every smaller code opens the grid.
        if (code < Short.MAX_VALUE) {
            CBlockGrid grid = (CBlockGrid) owner.createView(R.layout.block_grid);
            grid.showFrom(owner.parentBlock, code, text, (short) 42);
            owner.applyTheme(grid);
        }

    }
}
