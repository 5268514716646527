/*
 * Button click handler that dismisses its AlertDialog and then resets the clicked view's pressed
 * state.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class ColumnDialogDismissListener implements View.OnClickListener {
    final CBlockSystemColumn column;
    private final AlertDialog dialog;

    ColumnDialogDismissListener(CBlockSystemColumn cBlockSystemColumn, AlertDialog alertDialog) {
        this.column = cBlockSystemColumn;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        view.setPressed(false);
    }
}
