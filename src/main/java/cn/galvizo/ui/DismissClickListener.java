/*
 * Dialog button handler whose only action is dismissing the dialog that was clicked.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    DismissClickListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(DialogInterface d, int n) {
        d.dismiss();
    }
}
