/*
 * Works like the live listener but uses title "操盘精灵" and code 400. When the shared static
 * blockItems list is non-empty, it is given to the new block, which is marked cancelled and not
 * loading. The block is then laid out vertically, gets onHide and the theme, and the clicked view
 * takes focus.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class InfoTitleStrategyClickListener implements View.OnClickListener {
	final CBlockInfoTitle title;

	InfoTitleStrategyClickListener(CBlockInfoTitle block) {
		title = block;
	}

	public final void onClick(View v) {
		CBlockInfoTitle cb = (CBlockInfoTitle) CBlockInfoTitle
				.createView(R.layout.cblockshadeinfo);
		cb.setup(title.parentBlock, "操盘精灵", (short) 400);
		if (CBlockInfoTitle.blockItems.size() > 0) {
			cb.setItems(CBlockInfoTitle.blockItems);
			cb.cancelled = true;
			cb.loadingFlag = false;
		}
		cb.setOrientation(LinearLayout.VERTICAL);
		cb.onHide();
		CBlockInfoTitle.applyTheme((ViewGroup) cb);
		v.requestFocus();
	}
}
