/*
 * On click, opens a vertical grid view with fixed code 11 and an empty title and themes it. It
 * then calls isBackHandled and onHide on the new grid, in that order.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.R;

final class GridLaunchClickListener implements View.OnClickListener {
    final CBlockList owner;

    GridLaunchClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        CBlockGrid grid = (CBlockGrid) owner.createView(R.layout.block_grid);
        grid.showFrom(owner, (short) 11, "", (short) 0);
        grid.setOrientation(LinearLayout.VERTICAL);
        owner.applyTheme(grid);
        grid.isBackHandled();
        grid.onHide();
    }
}
