/*
 * Finishes a password change with a code and an alert. It always hides progress and ends by
 * showing the given title and message. On code 0, it also stores the new password as the account
 * token, clears the three password fields, and saves settings.
 */
package cn.galvizo.ui;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class ShowMessageTask implements Runnable {
	final CBlockChangePwd owner;
	private final short code;
	private final String title;
	private final String message;

	ShowMessageTask(CBlockChangePwd changePwd, short resultCode,
			String alertTitle, String alertMessage) {
		this.owner = changePwd;
		this.code = resultCode;
		this.title = alertTitle;
		this.message = alertMessage;
	}

	public final void run() {
		this.owner.hideProgress(false);
		// Code 0 counts as success. The trimmed new password is copied into
		// CommonUtil.accountToken before the fields are cleared, because clearing first would
		// store empty text.
		if (this.code == 0) {
			if (this.owner.newPwdInput.getText() != null) {
				CommonUtil.accountToken = this.owner.newPwdInput.getText()
						.toString().trim();
			}

			if (this.owner.oldPwdInput != null) {
				this.owner.oldPwdInput.setText("");
			}

			if (this.owner.newPwdInput != null) {
				this.owner.newPwdInput.setText("");
			}

			if (this.owner.confirmPwdInput != null) {
				this.owner.confirmPwdInput.setText("");
			}

			CStock.instance.saveSettingsQuietly();
		}
		this.owner.showAlertWithTitle(this.title, this.message, "确定");
	}
}
