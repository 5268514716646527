/*
 * Click handler that flips menuExpanded on its CBlockOrderCount, passes the new value to
 * applyMenuState and clears the pressed state. OrderCountClickListener reads the same flag to
 * collapse an open menu.
 */
package cn.galvizo.ui;

import android.view.View;

final class OrderCountToggleListener implements View.OnClickListener {
    final CBlockOrderCount countBlock;
    
    OrderCountToggleListener(CBlockOrderCount countBlock) {
        this.countBlock = countBlock;
    }
    
    @Override
    public final void onClick(View view) {
        countBlock.menuExpanded = !countBlock.menuExpanded;
        boolean expanded = countBlock.menuExpanded;
        // These reads have no effect; only applyMenuState changes the view.
        countBlock.contentView.getRight();
        view.getWidth();
        countBlock.contentView.getBottom();
        countBlock.applyMenuState(expanded);
        view.setPressed(false);
    }
}
