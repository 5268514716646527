package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ListClickListener implements View.OnClickListener{
	final CBlockQuoteL2 owner;
	QuoteL2ListClickListener(CBlockQuoteL2 owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		// Opens the ten-level page, then clears the pressed state.
		owner.openQuoteL2();
		view.setPressed(false);
	}
}
