/*
 * Dialog button handler that clears the shared dialogShown flag, then builds a memo block with the
 * owner's layout parameters and loads it with code 207.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class MemoDialogListener implements DialogInterface.OnClickListener {

	final CBlock owner;

	MemoDialogListener(CBlock owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CBlock.dialogShown = false;

		CBlockMemo block = new CBlockMemo(owner.getContext());
		block.setLayoutParams(owner.getLayoutParams());
		block.setData(owner, 207, 0, "");
		block.loadData();
	}
}
