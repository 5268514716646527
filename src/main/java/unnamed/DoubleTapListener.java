/*
 * Touch listener on an EditText that keeps the time of the last press in the field's tag. A press
 * within 1000 ms of the previous one is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.NewSellActiv;

/**
 * 双击事件（点击效果）
 */

public final class DoubleTapListener implements android.view.View.OnTouchListener {
    final NewSellActiv activity;
    final EditText editText;

    public DoubleTapListener(NewSellActiv newfrastactivity, EditText edittext) {
        activity = newfrastactivity;
        editText = edittext;
    }

    //记录按下时间，两次按下间隔不超过1000毫秒时消费该事件
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = false;
        switch (motionevent.getAction()) {
            default:
                break;

            // Action 0 is MotionEvent.ACTION_DOWN. Other actions fall to default and are never
            // consumed.
            case 0: // '\0'
                long l = System.currentTimeMillis();
                // The tag must already hold a Long before the first touch. A null tag throws on
                // unboxing, and any other type throws ClassCastException.
                long l1 = ((Long) editText.getTag()).longValue();
                // Example: presses at 5000 and 5800 ms differ by 800, so the second press is
                // consumed and returns true. Presses at 5000 and 6200 pass the event on. Either
                // way the tag moves to the new time.
                if (l - l1 > 1000L) {
                    editText.setTag(Long.valueOf(l));
                } else {
                    editText.setTag(Long.valueOf(l));
                    flag = true;
                }
                break;
        }
        return flag;
    }
}
