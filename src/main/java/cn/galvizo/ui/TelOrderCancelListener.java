/*
 * Dialog button handler that cancels the dialog and then navigates back through
 * BlockFactory.goBack.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockFactory;

final class TelOrderCancelListener
	implements DialogInterface.OnClickListener
{
	final CBlockTelOrder order;

	TelOrderCancelListener(CBlockTelOrder paramCBlockTelOrder)
	{
		this.order = paramCBlockTelOrder;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.cancel();
		BlockFactory.goBack();
	}
}
