/*
 * When a dialog closes, empties the block's code entry field if its layout has one, and resets the
 * shared CBlock.searchInput so no partial code remains.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class ClearInputOnDismissListener implements DialogInterface.OnDismissListener {
    final CBlock block;

    ClearInputOnDismissListener(CBlock block) {
        this.block = block;
    }

    public final void onDismiss(DialogInterface d) {
    	EditText input = (EditText) block.findView(R.id.edtCode);
		if (input != null)
			input.setText("");
		CBlock.searchInput = "";
    }
}
