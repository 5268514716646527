/*
 * View click handler that closes the AlertDialog given at construction and then clears the pressed
 * state of the clicked view.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class DialogCloseClick
implements View.OnClickListener {
    DialogCloseClick(CBlockList blockList, AlertDialog alertDialog) {
        this.list = blockList;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        view.setPressed(false);
    }

    final CBlockList list;
    /**
     * Fixed when the handler is built, so each instance closes only this one dialog.
     */
    private final AlertDialog dialog;
}
