/*
 * Button handler for the phone-number dialog that TelOrderItemClickListener builds; it only
 * cancels that dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class TelOrderDialogCancelListener
	implements DialogInterface.OnClickListener
{
	final TelOrderItemClickListener listener;

	TelOrderDialogCancelListener(TelOrderItemClickListener paramTelOrderItemClickListener)
	{
		this.listener = paramTelOrderItemClickListener;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.cancel();
	}
}
