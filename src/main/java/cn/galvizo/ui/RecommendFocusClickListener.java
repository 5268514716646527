package cn.galvizo.ui;

import android.view.View;

final class RecommendFocusClickListener implements View.OnClickListener {

	final CBlockRecommend owner;

	RecommendFocusClickListener(CBlockRecommend owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Opens the block list on its 系统功能 tab, then moves focus to the clicked view.
		CBlockRecommend.createBlockList().initSystemTitleBar(R.drawable.cszx_6);
		view.requestFocus();
	}
}
