/*
 * Runnable posted for each scroll event. It moves the touch point to the finger's position only
 * while selectedItem is above 0.
 */
package cn.galvizo.ui;

final class PicScrollTask implements Runnable {
    private final float posX;
    private final float posY;
    final PicGestureListener gesture;
    
    PicScrollTask(PicGestureListener gesture, float x, float y) {
        this.gesture = gesture;
        posX = x;
        posY = y;
    }
    
    @Override
    public final void run() {
        if (gesture.pic.selectedItem > 0) {
            gesture.pic.onTouchMove(posX, posY);
        }
    }
}
