/*
 * Dialog button handler that dismisses the dialog and, when the block's system_column view is a
 * CBlockSystemColumn, shows that column's content for 4096. A null dialog skips both steps.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockManager;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final CBlock block;
    private final boolean backAfterDismiss;

    DialogDismissListener(CBlock block) {
        this.block = block;
        this.backAfterDismiss = false;
    }

    public final void onClick(DialogInterface d, int n) {
    	
        if (d != null) {
            d.dismiss();
            // The instanceof test also rules out a missing view, since null fails it.
            if (this.block.findView(R.id.system_column) instanceof CBlockSystemColumn) {
                CBlockSystemColumn sysColumn = (CBlockSystemColumn) this.block.findView(R.id.system_column);
                if (sysColumn != null) {
                	sysColumn.showContent((short) 4096);
                }
            }
        }
        if (this.backAfterDismiss) {
            BlockManager.instance.backAndRefresh();
        }
    }
}
