/*
 * Runnable that hides the tip block's progress and passes the block's emptyText, with the stored
 * code and text, to handleServerMessage under the fixed value 0x65. It then redraws the block and
 * re-requests the tip view's data, as TipRefreshRunnable does.
 */
package cn.galvizo.ui;

final class TipUpdateRunnable
	implements Runnable
{
	private final short code;
	private final String text;
	final CBlockTip tip;

	TipUpdateRunnable(CBlockTip owner, short errorCode, String errorText)
	{
		this.tip = owner;
		this.code = errorCode;
		this.text = errorText;
	}

	public final void run()
	{
		this.tip.hideProgress(false);
		CBlockTip tipBlock = this.tip;
		CBlock parent = this.tip.parentBlock;
		tipBlock.handleServerMessage(0x65, this.tip.emptyText, this.code, this.text);
		this.tip.requestLayout();
		this.tip.invalidate();
		// A null tipView skips only the data request; the layout and redraw calls have already
		// run.
		if (this.tip.tipView != null)
		{
			this.tip.tipView.setDataType(this.tip.dataModel.code);
			this.tip.tipView.requestData();
		}
	}
}
