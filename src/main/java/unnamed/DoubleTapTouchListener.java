/*
 * Touch listener that focuses an EditText on every event and consumes a press that comes within
 * one second of the previous press, using the field's tag as the last press time.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.ToBankActivity;

public final class DoubleTapTouchListener implements View.OnTouchListener {
	final ToBankActivity activity;
	final EditText editText;

	public DoubleTapTouchListener(ToBankActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.editText.requestFocusFromTouch();
		this.editText.requestFocus();
		boolean handled = false;
		switch (event.getAction()) {
		case 0:
			long currentTimeMillis = System.currentTimeMillis();
			// The tag must already hold a Long, or the cast fails. For example, presses at 5000 ms
			// and 5600 ms differ by 600, so the second is consumed.
			if (currentTimeMillis - (Long) this.editText.getTag() > 1000L) {
				this.editText.setTag(currentTimeMillis);
				handled = false;
			} else {
				this.editText.setTag(currentTimeMillis);
				handled = true;
			}
		// Case 0 falls through to here, and every other action returns false.
		default:
			return handled;
		}
	}
}
