/*
 * Dialog button handler that dismisses the dialog it was clicked in; onClick does not read the
 * stored column.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ColumnDismissListener implements DialogInterface.OnClickListener {
    final CBlockSystemColumn column;

    ColumnDismissListener(CBlockSystemColumn cBlockSystemColumn) {
        this.column = cBlockSystemColumn;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
