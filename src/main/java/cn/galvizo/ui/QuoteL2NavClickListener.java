/*
 * Click handler that opens the owner's main menu; it does not use the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteL2NavClickListener implements View.OnClickListener {
	final CBlockQuoteL2 owner;

	QuoteL2NavClickListener(CBlockQuoteL2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showMainMenu();
	}
}
