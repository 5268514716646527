package cn.galvizo.ui;

import android.view.View;

final class RecommendFocusClickListener implements View.OnClickListener {

	final CBlockRecommend owner;

	RecommendFocusClickListener(CBlockRecommend owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Dismisses the block list, then moves focus to the clicked view.
		CBlockRecommend.createBlockList().dismiss();
		view.requestFocus();
	}
}
