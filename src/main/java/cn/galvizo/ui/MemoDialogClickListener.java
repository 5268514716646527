/*
 * Dialog button handler that creates a memo view sized like the block, sets it up with the block,
 * 207, 0 and an empty string, and loads its data.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

final class MemoDialogClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    MemoDialogClickListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(DialogInterface d, int n) {
        CBlockMemo memo = new CBlockMemo(this.block.getContext());
        ViewGroup.LayoutParams layoutParam = this.block.getLayoutParams();
        memo.setLayoutParams(layoutParam);
        memo.setData(this.block, 207, 0, "");
        memo.loadData();
    }
}
