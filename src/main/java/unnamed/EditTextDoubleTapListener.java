/*
 * On every touch event this pulls focus to one EditText. On press-down it also stamps the current
 * time into the field's tag, so the next quick press can be reported as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.ToTradeActivity;

public final class EditTextDoubleTapListener implements View.OnTouchListener {
   final ToTradeActivity activity;
   final EditText editText;

   public EditTextDoubleTapListener(ToTradeActivity activity, EditText editText) {
      this.activity = activity;
      this.editText = editText;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      boolean consumed = false;
      this.editText.requestFocusFromTouch();
      this.editText.requestFocus();
      switch(event.getAction()) {
      case 0:
         // a second touch within one second of the last one is consumed
         long now = System.currentTimeMillis();
         // The tag must already hold a Long before the first press, because it is cast and unboxed
         // here; example: presses at 5000 and 5600 ms differ by 600, which is within 1000.
         Long lastTouch = (Long)this.editText.getTag();
         if(now - lastTouch.longValue() > 1000L) {
            this.editText.setTag(Long.valueOf(now));
         } else {
            consumed = true;
            this.editText.setTag(Long.valueOf(now));
         }
      // Case 0 (ACTION_DOWN) falls through to here, and every other action returns false.
      default:
         return consumed;
      }
   }
}
