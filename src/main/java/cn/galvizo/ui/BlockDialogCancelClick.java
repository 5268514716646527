/*
 * Button handler for a dialog: it clears the shared CBlock.dialogShown flag and then dismisses the
 * dialog that raised the click.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockDialogCancelClick
implements DialogInterface.OnClickListener {
    BlockDialogCancelClick(CBlock cBlock) {
        this.block = cBlock;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The flag is static, so clearing it here affects every CBlock.
        CBlock.dialogShown = false;
        dialogInterface.dismiss();
    }

    final CBlock block;
}
