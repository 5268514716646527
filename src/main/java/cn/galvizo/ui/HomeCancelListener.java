/*
 * Dialog button handler that dismisses the dialog and changes nothing else.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class HomeCancelListener implements DialogInterface.OnClickListener
{
	final CBlockSystemColumn column;

	HomeCancelListener(CBlockSystemColumn paramCBlockSystemColumn)
	{
		this.column = paramCBlockSystemColumn;
	}

	public final void onClick(DialogInterface dialog, int paramInt)
	{
		dialog.dismiss();
	}
}
