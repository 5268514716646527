package cn.galvizo.ui;

import android.view.View;

final class InfoTitleListZClickListener implements View.OnClickListener {
	final CBlockInfoTitle title;

	InfoTitleListZClickListener(CBlockInfoTitle block) {
		title = block;
	}

	public final void onClick(View v) {
		// Same as the list click, but binds the second group and selects its 牛博士 tab.
		CBlockListInfo listInfo = CBlockInfoTitle.createBlockListInfo();
		listInfo.bindSecondGroup();
		listInfo.setupTabs(R.drawable.ic_menu_message);
		v.requestFocus();
	}
}
