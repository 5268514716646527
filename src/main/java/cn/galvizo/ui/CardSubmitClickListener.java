/*
 * Checks the card form when submit is clicked. An empty card number or an empty password shows an
 * alert and stops. Otherwise it clears the cancel flag and submits along the path chosen by
 * payType.
 */
package cn.galvizo.ui;

import android.view.View;

final class CardSubmitClickListener implements View.OnClickListener {
	final CBlockCard card;

	CardSubmitClickListener(CBlockCard paramCBlockCard) {
		this.card = paramCBlockCard;
	}

	public final void onClick(View paramView) {
		// A null Editable passes this check; only non-null text of length zero is rejected. The
		// password check below follows the same rule.
		if ((this.card.cardInput.getText() != null)
				&& (this.card.cardInput.getText().toString().length() <= 0)) {
			this.card.showAlertWithTitle("软件缴费", "卡号输入错误, 请重新输入!",
					"确定");
			return;
		}

		if ((this.card.passwordInput.getText() != null)
				&& (this.card.passwordInput.getText().toString().length() <= 0)) {
			this.card.showAlertWithTitle("软件缴费", "密码输入错误, 请重新输入!",
					"确定");
			return;
		}

		// The flag is cleared before either submit path runs. For a payType other than 1 or 2,
		// this flag is the only thing that changes.
		this.card.cancelled = false;

		if (this.card.payType == 1) {
			this.card.submitRequest();
			return;
		}

		if (this.card.payType == 2) {
			this.card.requestBytes = this.card.buildPayload().getBytes();
			this.card.submitRequest();
			return;
		}

	}
}
