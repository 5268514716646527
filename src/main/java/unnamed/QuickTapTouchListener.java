/*
 * Touch listener that gives the input focus on every touch and consumes any press that comes
 * within one second of the previous press, so quick repeated taps are swallowed. The time of the
 * last press is kept in the input's tag as a Long.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.NewBuyActiv;

public final class QuickTapTouchListener implements View.OnTouchListener {
    final NewBuyActiv activity;
    final EditText input;

    public QuickTapTouchListener(NewBuyActiv activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        input.requestFocusFromTouch();
        input.requestFocus();
        boolean handled = false;

        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                long current = System.currentTimeMillis();
                // The tag must already hold a Long, because a null tag makes this unboxing throw
                // NullPointerException.
                long previous = (Long) input.getTag();
                // For example, presses at 5000 and 5800 ms are 800 ms apart, so the second is
                // consumed, and a press at 7000 then passes through.
                if (current - previous <= 1000L) {
                    input.setTag(Long.valueOf(current));
                    handled = true;
                    break;
                }
                input.setTag(Long.valueOf(current));
                handled = false;
                break;
        }
        return handled;
    }
}
