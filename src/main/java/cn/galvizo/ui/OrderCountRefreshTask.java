/*
 * Runnable that finishes a load on CBlockOrderCount: it hides the progress indicator, calls
 * onLoad, then requests a layout pass and a redraw, in that order.
 */
package cn.galvizo.ui;

final class OrderCountRefreshTask implements Runnable {
    final CBlockOrderCount countBlock;
    
    OrderCountRefreshTask(CBlockOrderCount countBlock) {
        this.countBlock = countBlock;
    }
    
    @Override
    public final void run() {
        countBlock.hideProgress(false);
        countBlock.onLoad();
        countBlock.requestLayout();
        countBlock.invalidate();
    }
}
