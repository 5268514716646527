/*
 * Touch listener that treats a press and release within 10 pixels on both axes as a tap, and on a
 * tap opens the account-type popup with the accounts list.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import norvevia.exch.ui.TradeLoginActv;

public final class TradeLoginAccountTouchListener implements View.OnTouchListener {

	final TradeLoginActv activity;
	final ArrayList accounts;

	private int downX;
	private int downY;

	public TradeLoginAccountTouchListener(final TradeLoginActv activity, final ArrayList accounts) {
		this.activity = activity;
		this.accounts = accounts;
	}

	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Down at (100, 50) and up at (108, 58) counts as a tap; up at (112, 50) does not.
			if (Math.abs(downX - event.getX()) <= 10 && Math.abs(downY - event.getY()) <= 10) {
				TradeLoginActv.showAcctypePopup(activity, "请选择帐号类型", accounts);
			}
		}
		// Every event is consumed, so the view's own touch handling does not run.
		return true;
	}
}
