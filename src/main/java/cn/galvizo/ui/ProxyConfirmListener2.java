/*
 * Confirm handler for the proxy dialog: it commits pendingIndex as CBlock.proxyType, reloads the
 * block, then closes and forgets the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.CommonUtil;

//确认监听器
final class ProxyConfirmListener2 implements DialogInterface.OnClickListener {
	final ProxyDialogShower shower;

	ProxyConfirmListener2(ProxyDialogShower s) {
		shower = s;
	}

	public final void onClick(DialogInterface dialog, int i) {
		// A choice that differs from the preselected type sets a warning loading message and flags
		// that an update is required; confirming the same type clears the flag.
		if (shower.block.pendingIndex != CBlock.lastProxyType) {

			shower.block.loadingMessage = "网络连接被修改,数据请求可能失败...";

			CommonUtil.isUpdateRequired = true;

		} else {

			CommonUtil.isUpdateRequired = false;
		}

		CBlock.proxyType = shower.block.pendingIndex;

		shower.block.loadData();

		dialog.dismiss();
		shower.block.alertDialog = null;
	}
}
