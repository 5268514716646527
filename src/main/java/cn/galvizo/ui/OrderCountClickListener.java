/*
 * Click handler that collapses the block's menu if it is open and resets the panel. It then opens
 * a CBlockGrid inflated from R.layout.cstock_grid, themes it with applyTheme and clears the
 * pressed state.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

final class OrderCountClickListener implements View.OnClickListener {
    final CBlockOrderCount countBlock;
    
    OrderCountClickListener(CBlockOrderCount countBlock) {
        this.countBlock = countBlock;
    }
    
    @Override
    public final void onClick(View view) {
        if (countBlock.menuExpanded) {
            countBlock.menuExpanded = !countBlock.menuExpanded;
            countBlock.applyMenuState(countBlock.menuExpanded);
        }
        countBlock.resetPanel();
        // The cast requires the root of that layout to be a CBlockGrid.
        CBlockGrid stkGrid = (CBlockGrid) CBlockOrderCount.createView(R.layout.cstock_grid);
        // The grid gets the parent block and the sector of this block.
        stkGrid.showFrom(countBlock.parentBlock, countBlock.sectorType, countBlock.sectorName, (short) 42);
        CBlockOrderCount.applyTheme((ViewGroup) stkGrid);
        view.setPressed(false);
    }
}
