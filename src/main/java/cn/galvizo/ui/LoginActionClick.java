/*
 * Click handler that only asks the login block to request data, with no input checks of its own.
 */
package cn.galvizo.ui;

import android.view.View;

final class LoginActionClick implements View.OnClickListener {
	final CBlockLogin loginBlock;

	LoginActionClick(CBlockLogin paramCBlockLogin) {
		this.loginBlock = paramCBlockLogin;
	}

	@Override
	public final void onClick(View paramView) {
		this.loginBlock.requestData();
	}
}
