/*
 * Runnable that PicGestureListener posts on a long press. It calls onTouchMove at the press
 * position, whether or not the block is a CBlockPicHis.
 */
package cn.galvizo.ui;

final class PicLongPressTask implements Runnable {
    private final float posX;
    private final float posY;
    final PicGestureListener gesture;
    
    PicLongPressTask(PicGestureListener gesture, float x, float y) {
        this.gesture = gesture;
        posX = x;
        posY = y;
    }
    
    @Override
    public final void run() {
        if (gesture.pic instanceof CBlockPicHis) {
            gesture.pic.onTouchMove(posX, posY);
        } else {
            gesture.pic.onTouchMove(posX, posY);
        }
    }
}
