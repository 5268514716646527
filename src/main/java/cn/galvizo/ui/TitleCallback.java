package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.StockItem;

public final class TitleCallback implements AdapterView.OnItemClickListener {
	final CBlockColumnView view;

	protected TitleCallback(CBlockColumnView paramCBlockColumnView) {
		this.view = paramCBlockColumnView;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Positions outside titleBlock.items are ignored; otherwise shows the popup for that stock
		// and selects menu item 3.
		if ((paramInt >= 0) && (paramInt < this.view.titleBlock.items.length)) {
			StockItem localStockItem = this.view.titleBlock.items[paramInt];
			this.view.showPopup(localStockItem, paramInt);
			this.view.selectMenuItem(3);
		}
	}
}
