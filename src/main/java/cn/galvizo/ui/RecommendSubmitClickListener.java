/*
 * Submit handler that rejects phone input shorter than 11 characters with an alert. Otherwise it
 * clears cancelled, replaces friendPhones with that single number and calls refreshSuper.
 */
package cn.galvizo.ui;

import android.view.View;

final class RecommendSubmitClickListener implements View.OnClickListener {
	
	final CBlockRecommend owner;

	RecommendSubmitClickListener(CBlockRecommend owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.phoneInput.getText().length() < 11) {
			owner.showAlertWithTitle("温馨提示", "您输入的手机号有错误，请重新输入", "确定");
		} else {
			owner.cancelled = false;
			owner.friendPhones.removeAllElements();
			owner.friendPhones.addElement(owner.phoneInput.getText().toString());
			owner.refreshSuper();
		}
	}
}
