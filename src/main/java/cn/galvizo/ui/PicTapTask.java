/*
 * Runnable for a single tap: a press consumed by onPressDown triggers a redraw, and an existing
 * selection is cleared to -1 with a redraw task posted.
 */
package cn.galvizo.ui;

final class PicTapTask implements Runnable {
    private final float posX;
    private final float posY;
    final PicGestureListener gesture;
    
    PicTapTask(PicGestureListener gesture, float x, float y) {
        this.gesture = gesture;
        posX = x;
        posY = y;
    }
    
    @Override
    public final void run() {
        if (gesture.pic.onPressDown(posX, posY)) {
            gesture.pic.invalidate();
            gesture.tapHandled = true;
        }
        // Clearing a selection also sets tapHandled once PicTapRedrawTask runs, so the delayed tap
        // task then skips onTapAt.
        if (gesture.pic.selectedItem > 0) {
            gesture.pic.selectedItem = -1;
            gesture.pic.handler.post(new PicTapRedrawTask(this));
        }
    }
}
