package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockFactory;

final class RecommendShareClickListener implements View.OnClickListener {

	final CBlockRecommend owner;

	RecommendShareClickListener(CBlockRecommend owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The exit button leaves the block; the owner is not used here.
		BlockFactory.goBack();
	}
	

}
