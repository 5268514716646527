/*
 * When the dialog is dismissed, resets the shared search text, dismisses the block's stored search
 * dialog if one remains, clears the input field and forgets the dialog, so the next search starts
 * empty.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class InputDismissListener implements DialogInterface.OnDismissListener {
    final CBlock block;
    private final EditText input;

    InputDismissListener(CBlock block, EditText text) {
        this.block = block;
        this.input = text;
    }

    public final void onDismiss(DialogInterface d) {
    	CBlock.searchInput = "";
		if (this.block.searchDialog != null)
        	this.block.searchDialog.dismiss();
        this.input.setText("");
        this.block.searchDialog = null;
    }
}
