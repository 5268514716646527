/*
 * Turns gestures on a CBlockGoods view into key presses posted to the goods block's handler. A
 * vertical fling posts an up or down runnable, and each single tap-up schedules a GoodsTapRunnable
 * 500 ms later. Horizontal flings and the other gestures post nothing and return false.
 */
package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GoodsGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CBlockGoods goods;

    /**
     * Shared with GoodsTapRunnable, which clears it and sends no center key on that run when it is
     * set.
     */
    protected volatile boolean skipTap = false;

    GoodsGestureListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public static void reset() {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // If either event is null the method returns true and posts nothing.
        if (e1 != null && e2 != null) {
            float distanceX = e1.getX() - e2.getX();
            if (distanceX > 120.0F && Math.abs(velocityX) > 80.0F) {
                // a horizontal swipe triggers no action
            } else {
                distanceX = e2.getX() - e1.getX();
                if (distanceX > 120.0F && Math.abs(velocityX) > 80.0F) {
                    // a horizontal swipe triggers no action
                }
            }

            // vertical swipes are turned into up/down key presses
            float distanceY = e1.getY() - e2.getY();
            // An upward fling needs more than 60 px of travel and a vertical speed above 40; for
            // example a move from y=300 to y=200 at velocity -500 posts the up runnable.
            if (distanceY > 60.0F && Math.abs(velocityY) > 40.0F) {
                goods.handler.post(new GoodsScrollUpRunnable(this));
            } else {
                distanceY = e2.getY() - e1.getY();
                if (distanceY > 60.0F && Math.abs(velocityY) > 40.0F) {
                    goods.handler.post(new GoodsScrollDownRunnable(this));
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The flag is read only when the runnable runs, so setting skipTap within the 500 ms
        // cancels this tap.
        goods.handler.postDelayed(new GoodsTapRunnable(this), 500L);
        return false;
    }
}
