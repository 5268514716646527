/*
 * Moves the info text block to previousItem() when that is non-null, then notifies the change,
 * clears cancelled, calls onHide and reloads; a null item does nothing.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockItem;

final class InfoTextFirstClickListener implements View.OnClickListener {
	final CBlockInfoText text;

	InfoTextFirstClickListener(CBlockInfoText block) {
		text = block;
	}

	public final void onClick(View v) {
		StockItem si = text.previousItem();
		if (si != null) {
			text.currentItem = si;
			text.onDataChanged();
			text.cancelled = false;
			text.onHide();
			text.loadData();
		}
	}
}
