/*
 * Dialog button handler that builds the login view from its layout, makes the clicked-from block
 * its parent and applies the theme to it.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    LoginDialogClickListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(DialogInterface d, int n) {
        CBlockLogin view = (CBlockLogin) CBlock.createView(R.layout.login);
	    view.setParentBlock(this.block);
	    CBlock.applyTheme((ViewGroup) view);
    }
}
