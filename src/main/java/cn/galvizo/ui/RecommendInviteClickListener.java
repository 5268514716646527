/*
 * Click handler for the invite tab. When CommonUtil.timeZoneOffset is 0, it only shows a message
 * with code 1 explaining that registration is needed, and then stops. Otherwise it creates a
 * recommend block, attaches it to the owner's parent, applies the theme, runs its onHide and
 * selects the clicked item in the sub title bar.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.CommonUtil;
import cn.galvizo.R;

final class RecommendInviteClickListener implements View.OnClickListener {

	final CBlockRecommend owner;

	RecommendInviteClickListener(CBlockRecommend owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		
		if(CommonUtil.timeZoneOffset==0){
			owner.handleServerMessage(
					1,
					"通过推荐好友功能，您可将软件推荐给好友使用，被推荐者注册并登陆后，可获积分奖励。\n推荐的朋友越多，使用的次数越多，获得的积分也就越多！积分还能在操盘手网站上兑换各类奖品，使用本功能需先进行注册。",
					(short) 1, "");
			return;
		}
		
		CBlockRecommend block = (CBlockRecommend) CBlockRecommend
				.createView(R.layout.crecommend_layout);
		block.attach(owner.parentBlock);

		CBlockRecommend.applyTheme((ViewGroup) block);
		block.onHide();
		owner.subTitleBar.selectItem(view);
	}
}
