/*
 * Touch listener for login fields. A press and release within 10 pixels on both axes counts as a
 * tap. A tap moves focus to the stored EditText, and for the account, password and communication
 * password inputs it also marks the account as selected and shows the keyboard for the touched
 * view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.TradeLoginActv;

public final class TradeLoginFocusTouchListener implements View.OnTouchListener {

	final TradeLoginActv activity;
	final EditText editText;

	private int downX;
	private int downY;

	public TradeLoginFocusTouchListener(final TradeLoginActv activity, final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (Math.abs(downX - event.getX()) <= 10 && Math.abs(downY - event.getY()) <= 10) {

				// Focus goes to editText from the constructor, which need not be the touched view
				// v; the three branches below are identical, and any other id only gets this focus
				// change.
				editText.requestFocus();

				// 点击text,通过打开输入法
				if (v.getId() == R.id.trade_login_account_input) {
					TradeLoginActv.markAccountSelected(activity);
					TradeLoginActv.showKeyboard(activity, (EditText) v);
				} else if (v.getId() == R.id.trade_login_password_input) {
					TradeLoginActv.markAccountSelected(activity);
					TradeLoginActv.showKeyboard(activity, (EditText) v);
				} else if (v.getId() == R.id.trade_login_comm_password_input) {
					TradeLoginActv.markAccountSelected(activity);
					TradeLoginActv.showKeyboard(activity, (EditText) v);
				}
			}
		}
		// Returning true consumes every event, so the field's default touch handling is skipped
		// and focus and keyboard come only from the code above.
		return true;
	}
}
