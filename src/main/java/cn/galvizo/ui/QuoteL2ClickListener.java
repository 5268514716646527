package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ClickListener implements View.OnClickListener{
	final CBlockQuoteL2 owner;
	
	QuoteL2ClickListener(CBlockQuoteL2 owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.openPicCur();

		// Clears the pressed state after opening the L2 intraday chart.
		view.setPressed(false);
	}
}
