package cn.galvizo.ui;

import android.view.View;

final class QuoteL2HistoryClickListener implements View.OnClickListener{
	final CBlockQuoteL2 owner;
	QuoteL2HistoryClickListener(CBlockQuoteL2 owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		// Opens the history chart, then clears the pressed state.
		owner.openKLine();
		view.setPressed(false);
	}
}
