/*
 * Advances the info text block to nextItem() if one exists, then notifies, clears cancelled, calls
 * onHide and loads data again; otherwise the click is ignored.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockItem;

final class InfoTextSecondClickListener implements View.OnClickListener {
	final CBlockInfoText text;

	InfoTextSecondClickListener(CBlockInfoText block) {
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
