/*
 * Touch handler that focuses the touched view and opens the edit box for the phone field with
 * arguments 1 and 11. It returns true, so the event is consumed.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class LoginPhoneTouch implements View.OnTouchListener {
	final CBlockLogin loginBlock;

	LoginPhoneTouch(CBlockLogin paramCBlockLogin) {
		this.loginBlock = paramCBlockLogin;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		paramView.requestFocus();
		this.loginBlock.showEditBox(this.loginBlock.phoneInput, 1, 11);
		return true;
	}
}
