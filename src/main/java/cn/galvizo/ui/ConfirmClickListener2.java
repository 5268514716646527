/*
 * Click listener that asks the owner to check its input, and calls requestData only when
 * validateInput returns true.
 */
package cn.galvizo.ui;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
	final CBlockChangePwd owner;

	ConfirmClickListener2(CBlockChangePwd paramCBlockChangePwd) {
		this.owner = paramCBlockChangePwd;
	}

	public final void onClick(View paramView) {
		if (this.owner.validateInput()) {
			this.owner.requestData();
		}
	}
}
