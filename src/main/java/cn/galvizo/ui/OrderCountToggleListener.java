package cn.galvizo.ui;

import android.view.View;

/**
 * Flips the expanded state of the order-count block.
 */
final class OrderCountToggleListener implements View.OnClickListener {
    final CBlockOrderCount countBlock;
    
    OrderCountToggleListener(CBlockOrderCount countBlock) {
        this.countBlock = countBlock;
    }
    
    @Override
    public final void onClick(View view) {
        countBlock.expanded = !countBlock.expanded;
        boolean expanded = countBlock.expanded;
        // These reads have no effect; only applyExpanded changes the view.
        countBlock.anchorView.getRight();
        view.getWidth();
        countBlock.anchorView.getBottom();
        countBlock.applyExpanded(expanded);
        view.setPressed(false);
    }
}
