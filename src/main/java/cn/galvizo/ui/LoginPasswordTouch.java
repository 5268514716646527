/*
 * Touch handler that focuses the touched view and opens the login block's edit box for the
 * password field with arguments 1 and 6. It returns true, so every touch is consumed.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class LoginPasswordTouch implements View.OnTouchListener {
	final CBlockLogin loginBlock;

	LoginPasswordTouch(CBlockLogin paramCBlockLogin) {
		this.loginBlock = paramCBlockLogin;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		paramView.requestFocus();
		this.loginBlock.showEditBox(this.loginBlock.passwordInput, 1, 6);
		return true;
	}
}
