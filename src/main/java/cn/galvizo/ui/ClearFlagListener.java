/*
 * Dialog button handler that clears the shared CBlock.dialogShown flag whichever button is
 * pressed, so that later DelayedCall runs pass their server messages on again.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockManager;

//清除标志监听器
final class ClearFlagListener implements DialogInterface.OnClickListener {
	final CBlock block;

	ClearFlagListener(CBlock b) {
		block = b;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		CBlock.dialogShown = false;
		if (BlockManager.instance != null) {
			CBlock blc = BlockManager.instance.currentBlock;
			CBlockMenu bm = BlockManager.instance.menuBlock;
		}
	}
}
