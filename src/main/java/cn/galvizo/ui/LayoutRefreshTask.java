/*
 * Clears the owner's progress state, reloads it, and forces a fresh layout and redraw.
 */
package cn.galvizo.ui;

final class LayoutRefreshTask implements Runnable {
    final CBlockJBM owner;

    LayoutRefreshTask(CBlockJBM owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.hideProgress(false);
        owner.onLoad();
        owner.requestLayout();
        owner.invalidate();
        // Drops any posts of this task that are still pending on the owner's handler.
        if (owner.handler != null) {
            owner.handler.removeCallbacks(this);
        }
    }
}
