/*
 * Handles both login screen buttons. The login button validates the phone and password fields,
 * writes the credentials into shared CommonUtil state, resets login flags and may request data.
 * The cancel button goes back and refreshes through the block manager. An empty phone is accepted
 * and follows a separate path that keeps the last query instead of clearing the account.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvizo.CommonUtil;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;

final class LoginButtonClick implements View.OnClickListener {
	final CBlockLogin loginBlock;

	LoginButtonClick(CBlockLogin paramCBlockLogin) {
		this.loginBlock = paramCBlockLogin;
	}

	@Override
	public final void onClick(View paramView) {
		if (paramView.equals(this.loginBlock.loginButton)) {
			CBlockLogin.blockWidth = 0;
			String phone = this.loginBlock.phoneInput.getText().toString()
					.trim();
			int length = phone.length();
			// Phone length picks the path: 1 to 10 characters shows an error alert, exactly 11 or
			// empty proceeds, and more than 11 does nothing.
			if ((length < 11) && (length > 0))
				this.loginBlock.showAlertWithTitle("温馨提示", "您输入的手机号有错误，请重新输入。", "确定");
			else if ((length == 11) || (length == 0)) {
				if (length == 11) {
					// The password is checked only with an 11-character phone: an empty password
					// shows an alert and 1 to 5 characters shows a toast, and both stop here.
					if (this.loginBlock.passwordInput.getText().toString()
							.length() == 0) {
						this.loginBlock.showAlertWithTitle("温馨提示", "您输入的密码为空，请重新输入。",
								"确定");
						return;
					}
					if (this.loginBlock.passwordInput.getText().toString()
							.length() < 6) {
						Toast.makeText(this.loginBlock.getContext(),
								"您输入的密码少于6位，请重新输入。", 0).show();
						return;
					}
				}
				CommonUtil.userName = phone;
				CommonUtil.accountToken = this.loginBlock.passwordInput
						.getText().toString().trim();
				// With an empty phone, a non-empty last query is kept and timeZoneOffset is set to
				// zero. With a phone and a zero timeZoneOffset, clearAccount runs first and the
				// same credentials are then written again.
				if (CommonUtil.userName.length() == 0) {
					String imei = CStock.instance.getLastQuery();
					if (imei != null && imei.length() > 0)
						CommonUtil.lastQuery = imei;
					CommonUtil.timeZoneOffset = 0;
				} else if (CommonUtil.timeZoneOffset == 0) {
					CStock.instance.clearAccount();
					CommonUtil.userName = phone;
					CommonUtil.accountToken = this.loginBlock.passwordInput
							.getText().toString().trim();
				}
				// An empty phone marks CBlockReadZXG as already synced, while a phone entry marks
				// it unsynced.
				if (length == 0)
					CBlockReadZXG.synced = true;
				else
					CBlockReadZXG.synced = false;
				CommonUtil.isDemo = false;
				CommonUtil.loginSucceeded = false;
				CommonUtil.encodeKey = 0;
				if ((CStock.instance != null) && (CommonUtil.enableCache) && (CommonUtil.isDemo)) {
					CStock.instance.sendTradeCommand((byte) 4, null);
					CommonUtil.debugMode = false;
					CommonUtil.isPhoneMode = true;
				}
				if (BlockManager.menuBlock != null)
					BlockManager.menuBlock.needsReload = true;
				// Login starts without a phone, or when the token has at least 6 characters, the same
				// as the password minimum.
				if (length == 0 || (CommonUtil.accountToken != null)
						&& (CommonUtil.accountToken.length() > 5))
					this.loginBlock.requestData();
			}
		} else if (paramView.equals(this.loginBlock.cancelButton)) {
			BlockManager.instance.backAndRefresh();
		}
		EditText localEditText = this.loginBlock.passwordInput;
	}
}
