package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ListClickListener implements View.OnClickListener{
	final CBlockQuoteL2 owner;
	QuoteL2ListClickListener(CBlockQuoteL2 owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		// Shows the list view, then clears the pressed state.
		owner.showListView();
		view.setPressed(false);
	}
}
