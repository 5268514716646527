/*
 * Cancel handler for the proxy dialog: it closes the dialog and drops the reference, so the next
 * ProxyDialogShower run builds a fresh one. The serverMode and serverUrl already set by
 * ProxyCheckListener stay as they are.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

//取消监听器
final class ProxyCancelListener2 implements DialogInterface.OnClickListener {
	final ProxyDialogShower shower;

	ProxyCancelListener2(ProxyDialogShower s) {
		shower = s;
	}

	public final void onClick(DialogInterface dialog, int i) {

		dialog.dismiss();
		shower.block.alertDialog = null;
	}
}
