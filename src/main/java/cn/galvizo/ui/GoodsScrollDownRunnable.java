/*
 * GoodsGestureListener posts this after a downward fling; it sends a down key to the goods block
 * with no KeyEvent.
 */
package cn.galvizo.ui;

final class GoodsScrollDownRunnable implements Runnable {
    final GoodsGestureListener gesture;

    GoodsScrollDownRunnable(GoodsGestureListener gesture) {
        this.gesture = gesture;
    }

    @Override
    public final void run() {
        // 20 = KEYCODE_DPAD_DOWN
        gesture.goods.onKeyDown(20, null);
    }
}
