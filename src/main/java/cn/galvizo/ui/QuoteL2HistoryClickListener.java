package cn.galvizo.ui;

import android.view.View;

final class QuoteL2HistoryClickListener implements View.OnClickListener{
	final CBlockQuoteL2 owner;
	QuoteL2HistoryClickListener(CBlockQuoteL2 owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		// Shows the history view, then clears the pressed state.
		owner.showHistoryView();
		view.setPressed(false);
	}
}
