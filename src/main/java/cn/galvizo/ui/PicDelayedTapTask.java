/*
 * Runnable that PicGestureListener posts 500 ms after a single tap.
 */
package cn.galvizo.ui;

final class PicDelayedTapTask implements Runnable {
    private final float posX;
    private final float posY;
    final PicGestureListener gesture;
    
    PicDelayedTapTask(PicGestureListener gesture, float x, float y) {
        this.gesture = gesture;
        posX = x;
        posY = y;
    }
    
    @Override
    public final void run() {
        // After a double tap, skipTap is set, so the point is treated as a touch move and the flag
        // is cleared. Otherwise the tap reaches onTapAt only if tapHandled has not been set by
        // then.
        if (gesture.skipTap) {
            if (gesture.pic instanceof CBlockPicHis) {
                gesture.pic.onTouchMove(posX, posY);
            } else {
                gesture.pic.onTouchMove(posX, posY);
            }
            gesture.skipTap = false;
        } else if (!gesture.tapHandled) {
            gesture.pic.onTapAt(posX, posY);
        }
    }
}
