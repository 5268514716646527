/*
 * Treats a touch as a tap only when the finger lifts within 10 pixels of the down point on both
 * axes, and then asks the activity for the branch list.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class ClickTouchListener implements View.OnTouchListener {
    public ClickTouchListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    private int downX;

    private int downY;

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, down at (100,50) and up at (108,61) gives dx 8 but dy 11, which is over
            // 10, so no request is made.
            if ((Math.abs(this.downX - event.getX()) <= 10.0F)
                    && (Math.abs(this.downY - event.getY()) <= 10.0F)) {
                this.activity.requestBranchList();
            }
        }

        // Returning true consumes every event, including moves.
        return true;
    }
}
