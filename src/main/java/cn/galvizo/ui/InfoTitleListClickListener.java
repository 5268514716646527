package cn.galvizo.ui;

import android.view.View;

final class InfoTitleListClickListener implements View.OnClickListener {
	final CBlockInfoTitle title;

	InfoTitleListClickListener(CBlockInfoTitle block) {
		title = block;
	}

	public final void onClick(View v) {
		// Opens the list info with its first group bound and the gridtitle4 tab background.
		CBlockListInfo listInfo = CBlockInfoTitle.createBlockListInfo();
		listInfo.bindFirstGroup();
		listInfo.setupTabs(R.drawable.gridtitle4);
		v.requestFocus();
	}
}
