/*
 * Dialog button handler that only dismisses the dialog that raised the click. The which index is
 * ignored.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogCancelClick
implements DialogInterface.OnClickListener {
    DialogCancelClick(CBlockList blockList) {
        this.list = blockList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    final CBlockList list;
}
