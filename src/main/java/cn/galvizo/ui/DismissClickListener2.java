/*
 * Listener for the network-error dialog's button: a click only dismisses that dialog, whichever
 * button fired, and the listener keeps a reference to the task that built it.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    final NetworkErrorTask task;

    DismissClickListener2(NetworkErrorTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
