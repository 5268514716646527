/*
 * Click handler that moves its CSubTitleBar back one item, stopping at offset 0, and redraws it;
 * it does nothing while all items fit on one page.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {
	final CSubTitleBar titleBar;

	PrevPageClickListener(CSubTitleBar bar) {
		this.titleBar = bar;
	}

	public final void onClick(View view) {
		if (titleBar.items == null)
			return;

		int size = titleBar.items.size();
		if (size <= titleBar.pageSize)
			return;

		if (titleBar.pageOffset > 0)
			titleBar.pageOffset--;
		
		titleBar.updateButtonImages(size);
		titleBar.relayout();
	}
}
