/*
 * When nextItem() returns an item, it becomes currentItem, the change is notified, cancelled is
 * cleared, onHide runs and data is reloaded; null changes nothing.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockItem;

final class InfoTextFourthClickListener implements View.OnClickListener {
	final CBlockInfoText text;

	InfoTextFourthClickListener(CBlockInfoText block) {
		text = block;
	}

	public final void onClick(View v) {
		StockItem si = text.nextItem();
		if (si != null) {
			text.currentItem = si;
			text.onDataChanged();
			text.cancelled = false;
			text.onHide();
			text.loadData();
		}
	}
}
