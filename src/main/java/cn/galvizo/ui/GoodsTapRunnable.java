/*
 * Runs 500 ms after a single tap on the goods view. It sends a center key to BlockManager's
 * current block unless skipTap is set, and in that case it only clears the flag.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class GoodsTapRunnable implements Runnable {
    final GoodsGestureListener gesture;

    GoodsTapRunnable(GoodsGestureListener gesture) {
        this.gesture = gesture;
    }

    @Override
    public final void run() {
        if (gesture.skipTap) {
            gesture.skipTap = false;
        } else if (BlockManager.currentBlock != null) {
            // 23 = KEYCODE_DPAD_CENTER
            BlockManager.currentBlock.onKeyDown(23, null);
        }
    }
}
