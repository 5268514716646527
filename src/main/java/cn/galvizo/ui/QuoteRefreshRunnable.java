/*
 * Runnable that hides progress and, while the owner still has a parent, reloads it and redraws it.
 * A detached owner only has its extraInfo applied, if there is one.
 */
package cn.galvizo.ui;

final class QuoteRefreshRunnable implements Runnable{
	final CBlockQuote owner;
	QuoteRefreshRunnable(CBlockQuote owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		owner.hideProgress(false);
		if(owner.getParent()!=null){
			owner.onLoad();
			owner.requestLayout();
			owner.invalidate();
		}else{
			if(owner.extraInfo!=null){
				owner.extraInfo.onApply();
			}
		}
		// Drops any further posts of this runnable still queued on the owner's handler.
		owner.handler.removeCallbacks(this);
	}
}
