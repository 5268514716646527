/*
 * Dialog button handler that, for any button, clears the shared CBlock.dialogShown flag and then
 * tells BlockManager the dialog has closed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockManager;

final class BlockDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    BlockDialogListener(CBlock cBlock) {
        this.block = cBlock;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CBlock.dialogShown = false;
        BlockManager.onDialogClosed();
    }
}
