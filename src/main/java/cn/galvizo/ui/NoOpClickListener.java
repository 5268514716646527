/*
 * Dialog button handler with an empty action; a click changes no state.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    NoOpClickListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(DialogInterface d, int n) {
    	
    }
}
