package cn.galvizo.ui;

import android.view.View;

final class QuoteL2TypeClickListener implements View.OnClickListener {

	final CBlockQuoteL2 owner;

	QuoteL2TypeClickListener(CBlockQuoteL2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {

		// Opens the owner's chart type 2, then clears the pressed state.
		owner.openPicHis((byte) 2);
		view.setPressed(false);
	}
}
