package cn.galvizo.ui;

/**
 * Hides progress and hands the reply to handleServerMessage with kind 0x65.
 */
final class TipUpdateRunnable
	implements Runnable
{
	private final short code;
	private final String text;
	final CBlockTip tip;

	TipUpdateRunnable(CBlockTip paramCBlockTip, short paramShort, String paramString)
	{
		this.tip = paramCBlockTip;
		this.code = paramShort;
		this.text = paramString;
	}

	public final void run()
	{
		this.tip.hideProgress(false);
		CBlockTip localCBlockTip = this.tip;
		CBlock localCBlock = this.tip.parentBlock;
		localCBlockTip.handleServerMessage(0x65, this.tip.emptyText, this.code, this.text);
		// Layout and redraw come after the message is handled, so the view shows it; tipView is
		// optional.
		this.tip.requestLayout();
		this.tip.invalidate();
		if (this.tip.tipView != null)
		{
			this.tip.tipView.setDataType(this.tip.dataModel.code);
			this.tip.tipView.requestData();
		}
	}
}
