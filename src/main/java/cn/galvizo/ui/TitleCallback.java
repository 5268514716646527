/*
 * Item click listener for the title list. It ignores positions outside titleBlock.items. For a
 * valid position, it shows a popup for that stock item and its position, then selects menu item 3.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.StockItem;

public final class TitleCallback implements AdapterView.OnItemClickListener {
	final CBlockColumnView view;

	protected TitleCallback(CBlockColumnView columnView) {
		this.view = columnView;
	}

	public final void onItemClick(AdapterView parent, View clickedView,
			int position, long id) {
		if ((position >= 0) && (position < this.view.titleBlock.items.length)) {
			StockItem stock = this.view.titleBlock.items[position];
			this.view.showPopup(stock, position);
			this.view.selectMenuItem(3);
		}
	}
}
