/*
 * Applies each proxy radio choice at once to the global serverMode and serverUrl and records its
 * index in pendingIndex. CBlock.proxyType is set only when the dialog is confirmed. The indices
 * match ProxyDialogShower's preselection: button 2 is 0, button 1 is 1, button 3 is 2, and button
 * 0 is 3.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.CommonUtil;

//wap选择监听器
final class ProxyCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final ProxyDialogShower shower;

	ProxyCheckListener(ProxyDialogShower s) {
		shower = s;
	}

	public final void onCheckedChanged(RadioGroup arg0, int checkedId) {
		if (checkedId == R.id.radioButto0) {
			CommonUtil.serverMode = 0;
			CommonUtil.serverUrl = CommonUtil.address("quote.cmwap", "http://10.0.0.172:80");
			shower.block.pendingIndex = 3;
		}

		else if (checkedId == R.id.radioButto1) {
			CommonUtil.serverMode = 0;
			CommonUtil.serverUrl = CommonUtil.address("quote.cmwap", "http://10.0.0.172:80");
			shower.block.pendingIndex = 1;
		}

		else if (checkedId == R.id.radioButto2) {
			CommonUtil.serverMode = 0;
			CommonUtil.serverUrl = CommonUtil.address("quote.uniwap", "http://10.0.0.200:80");
			shower.block.pendingIndex = 0;
		}

		else if (checkedId == R.id.radioButto3) {
			// Only this choice sets serverMode to 1 and uses an empty server URL.
			CommonUtil.serverMode = 1;
			CommonUtil.serverUrl = "";
			shower.block.pendingIndex = 2;
		}
	}

}
