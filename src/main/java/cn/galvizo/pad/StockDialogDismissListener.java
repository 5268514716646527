/*
 * Dialog click listener that exits the application through CStock.exitApp when clicked; the stored
 * owner is unused.
 */
package cn.galvizo.pad;

import android.content.DialogInterface;

final class StockDialogDismissListener implements
		DialogInterface.OnClickListener {
	final CStock owner;

	StockDialogDismissListener(CStock param) {
		owner = param;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	  CStock.exitApp();
	}
}
