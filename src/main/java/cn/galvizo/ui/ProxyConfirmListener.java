/*
 * Confirm button of the proxy dialog: it reloads the column's data using the proxy choice
 * ProxyRadioListener already stored, then dismisses the dialog and clears the cached dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ProxyConfirmListener implements DialogInterface.OnClickListener {
    final ProxySettingsTask parent;

    ProxyConfirmListener(ProxySettingsTask proxySettingsTask) {
        this.parent = proxySettingsTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.column.loadData();
        dialogInterface.dismiss();
        this.parent.column.alertDialog = null;
    }
}
