/*
 * Button handler that closes the block's open search dialog, clears the given text field and
 * forgets the dialog. With no dialog open, it only releases the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.EditText;

final class CloseInputDialogClickListener implements View.OnClickListener {
    final CBlock block;
    private final EditText input;

    CloseInputDialogClickListener(CBlock block, EditText text) {
        this.block = block;
        this.input = text;
    }

    public final void onClick(View view) {
        if (this.block.searchDialog != null) {
            this.block.searchDialog.dismiss();
            this.input.setText("");
            this.block.searchDialog = null;
        }
        // Runs in both cases so the button is not left drawn as pressed.
        view.setPressed(false);
    }
}
