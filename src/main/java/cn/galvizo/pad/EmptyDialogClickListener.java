/*
 * Dialog click listener that keeps its CStock owner but does nothing when clicked.
 */
package cn.galvizo.pad;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements
		DialogInterface.OnClickListener {
	final CStock owner;

	EmptyDialogClickListener(CStock param) {
		owner = param;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
}
