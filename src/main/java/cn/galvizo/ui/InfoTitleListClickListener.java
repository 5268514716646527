package cn.galvizo.ui;

import android.view.View;

final class InfoTitleListClickListener implements View.OnClickListener {
	final CBlockInfoTitle title;

	InfoTitleListClickListener(CBlockInfoTitle block) {
		title = block;
	}

	public final void onClick(View v) {
		// Opens the list info with its first group bound and its 精品资讯 tab selected.
		CBlockListInfo listInfo = CBlockInfoTitle.createBlockListInfo();
		listInfo.bindFirstGroup();
		listInfo.setupTabs(R.drawable.ic_menu_info_manager);
		v.requestFocus();
	}
}
