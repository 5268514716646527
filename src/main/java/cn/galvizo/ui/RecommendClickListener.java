/*
 * Enters the recommendation section. The section marker is always recorded, and what happens next
 * depends on CommonUtil.timeZoneOffset.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.CommonUtil;
import cn.galvizo.R;

final class RecommendClickListener implements View.OnClickListener {

    final CBlockList owner;

    RecommendClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.sectionType = R.drawable.normal_gumpo;
        // A zero offset shows an explanatory message through handleServerMessage with type 1 and
        // code 1. Any other value builds the recommend menu and highlights the tab.
        if (CommonUtil.timeZoneOffset == 0) {
            owner.handleServerMessage(1,
                    "通过推荐好友功能，您可将软件推荐给好友使用，被推荐者注册并登陆后，可获积分奖励。\n推荐的朋友越多，使用的次数越多，获得的积分也就越多！积分还能在操盘手网站上兑换各类奖品，使用本功能需先进行注册。",
                    (short) 1, "");
        } else {
            owner.initRecommendMenu();
            if (owner.subTitleBar != null)
                owner.subTitleBar.selectItem(v);
        }
    }
}
