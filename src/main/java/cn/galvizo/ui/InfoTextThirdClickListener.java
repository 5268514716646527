/*
 * Steps the info text block back to previousItem() if one exists, then runs onDataChanged, clears
 * cancelled, calls onHide and reloads data.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockItem;

final class InfoTextThirdClickListener implements View.OnClickListener {
	final CBlockInfoText text;

	InfoTextThirdClickListener(CBlockInfoText block) {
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
