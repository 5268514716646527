/*
 * Dialog button handler whose only effect is to clear CBlock.dialogShown, so later DelayedCall
 * runs deliver messages again.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

//自动消失监听器
final class DismissFlagListener implements DialogInterface.OnClickListener {

	final CBlock block;

	DismissFlagListener(CBlock b) {
		block = b;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		CBlock.dialogShown = false;
	}
}
