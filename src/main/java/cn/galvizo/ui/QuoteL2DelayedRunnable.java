/*
 * Runnable that forwards to the L2 quote block's showMemo and holds no state besides its owner.
 */
package cn.galvizo.ui;

final class QuoteL2DelayedRunnable implements Runnable{
	final CBlockQuoteL2 owner;
	QuoteL2DelayedRunnable(CBlockQuoteL2 owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		
		// Shows memo 219 with empty text.
		owner.showMemo(219,"");
	}
}
