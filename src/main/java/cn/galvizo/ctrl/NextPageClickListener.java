/*
 * Click handler that moves its CSubTitleBar forward one item, stopping at size - pageSize, and
 * redraws it; it does nothing while all items fit on one page.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	final CSubTitleBar titleBar;

	NextPageClickListener(CSubTitleBar bar) {
		this.titleBar = bar;
	}

	public final void onClick(View view) {
		if (titleBar.items == null)
			return;

		int size = titleBar.items.size();
		if (size <= titleBar.pageSize)
			return;

		if (titleBar.pageOffset < size - titleBar.pageSize)
			titleBar.pageOffset++;
		
		titleBar.updateButtonImages(size);
		titleBar.relayout();
	}
}
