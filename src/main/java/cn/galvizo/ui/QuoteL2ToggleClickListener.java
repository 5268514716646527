package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ToggleClickListener implements View.OnClickListener {

	final CBlockQuoteL2 owner;

	QuoteL2ToggleClickListener(CBlockQuoteL2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Flips menuExpanded before calling applyMenuState, so the menu follows the new state.
		owner.menuExpanded = !owner.menuExpanded;
		boolean shown = owner.menuExpanded;
		owner.contentView.getRight();
		view.getWidth();
		owner.contentView.getBottom();
		owner.applyMenuState(shown);
		view.setPressed(false);
	}
}
