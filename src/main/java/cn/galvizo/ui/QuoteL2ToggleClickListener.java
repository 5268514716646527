package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ToggleClickListener implements View.OnClickListener {

	final CBlockQuoteL2 owner;

	QuoteL2ToggleClickListener(CBlockQuoteL2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Flips panelShown before calling showPanel, so the panel follows the new state.
		owner.panelShown = !owner.panelShown;
		boolean shown = owner.panelShown;
		owner.contentView.getRight();
		view.getWidth();
		owner.contentView.getBottom();
		owner.showPanel(shown);
		view.setPressed(false);
	}
}
