/*
 * GoodsGestureListener posts this after an upward fling; it sends an up key to the goods block
 * with no KeyEvent.
 */
package cn.galvizo.ui;

final class GoodsScrollUpRunnable implements Runnable {
    final GoodsGestureListener gesture;

    GoodsScrollUpRunnable(GoodsGestureListener gesture) {
        this.gesture = gesture;
    }

    @Override
    public final void run() {
        // 19 = KEYCODE_DPAD_UP
        gesture.goods.onKeyDown(19, null);
    }
}
