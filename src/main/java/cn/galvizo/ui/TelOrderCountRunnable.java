/*
 * Runs once a broker count is known. It hides progress and shows the order dialog if the dialog
 * exists but is hidden. A positive count then calls onHide. A count of zero or less shows an alert
 * through the parent block, built from the block's title, and dismisses the dialog.
 */
package cn.galvizo.ui;

final class TelOrderCountRunnable
	implements Runnable
{
	private final int count;
	final CBlockTelOrder order;

	TelOrderCountRunnable(CBlockTelOrder paramCBlockTelOrder, int paramInt)
	{
		this.order = paramCBlockTelOrder;
		this.count = paramInt;
	}

	public final void run()
	{
		this.order.hideProgress(false);
		if ((this.order.dialog != null) && (!this.order.dialog.isShowing()))
			this.order.dialog.show();
		if (this.count > 0)
			this.order.onHide();
		else
		{
			// Without a parent block no alert appears, but the dialog is still dismissed.
			if (this.order.parentBlock != null)
				this.order.parentBlock.showAlertWithTitle("", new StringBuilder(String.valueOf(this.order.title)).append("为空").toString(), "确定");
			if (this.order.dialog != null)
				this.order.dialog.dismiss();
		}
	}
}
