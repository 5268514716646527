/*
 * Runnable that hides the tip block's progress, reloads the block and redraws it. If a tip view
 * exists, it sets the view's data type from the data model's code and requests fresh data.
 */
package cn.galvizo.ui;

final class TipRefreshRunnable
	implements Runnable
{
	final CBlockTip tip;

	TipRefreshRunnable(CBlockTip paramCBlockTip)
	{
		this.tip = paramCBlockTip;
	}

	public final void run()
	{
		this.tip.hideProgress(false);
		this.tip.onLoad();
		this.tip.requestLayout();
		this.tip.invalidate();
		if (this.tip.tipView != null)
		{
			this.tip.tipView.setDataType(this.tip.dataModel.code);
			this.tip.tipView.requestData();
		}
	}
}
