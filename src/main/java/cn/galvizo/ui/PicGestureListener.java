/*
 * Gesture handler for chart blocks that turns each gesture into a task posted to the block's
 * handler, instead of acting inside the callback.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;

final class PicGestureListener extends GoodsGestureListener {
    final CBlockPic pic;
    /**
     * Set by PicTapTask or PicTapRedrawTask when a tap was consumed, and read by PicDelayedTapTask
     * so the same tap is not also sent to onTapAt.
     */
    protected boolean tapHandled = false;
    
    PicGestureListener(CBlockPic pic) {
        super(pic);
        this.pic = pic;
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // Only sets the flag; the delayed single-tap task sees skipTap and turns that tap into a
        // touch move.
        skipTap = true;
        return false;
    }
    
    @Override
    public final void onLongPress(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        PicLongPressTask task = new PicLongPressTask(this, x, y);
        pic.handler.post(task);
    }
    
    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distX, float distY) {
        // The task gets where the finger is now, from the second event; the scroll distances are
        // not passed on.
        float x = event2.getX();
        float y = event2.getY();
        PicScrollTask task = new PicScrollTask(this, x, y);
        pic.handler.post(task);
        return false;
    }
    
    @Override
    public final void onShowPress(MotionEvent event) {
    }
    
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        // Cleared before posting so a result from an earlier tap cannot suppress this one; the
        // delayed task checks it again 500 ms later.
        tapHandled = false;
        
        PicTapTask task = new PicTapTask(this, x, y);
        pic.handler.post(task);
        
        if (!tapHandled) {
            PicDelayedTapTask delayedTask = new PicDelayedTapTask(this, x, y);
            pic.handler.postDelayed(delayedTask, 500);
        }
        return false;
    }
}
