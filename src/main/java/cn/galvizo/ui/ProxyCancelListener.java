/*
 * Cancel button of the proxy dialog: it dismisses the dialog and clears column.alertDialog, so
 * ProxySettingsTask builds a new dialog on its next run.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ProxyCancelListener implements DialogInterface.OnClickListener {
    final ProxySettingsTask parent;

    ProxyCancelListener(ProxySettingsTask proxySettingsTask) {
        this.parent = proxySettingsTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.parent.column.alertDialog = null;
    }
}
