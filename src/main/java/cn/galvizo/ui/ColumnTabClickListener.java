/*
 * Switches the column to the tab at this listener's fixed position, then marks the clicked view as
 * the selected tab in the tab title bar.
 */
package cn.galvizo.ui;

import android.view.View;

final class ColumnTabClickListener implements View.OnClickListener {
	private final int position;
	final CBlockGridColumn column;

	ColumnTabClickListener(CBlockGridColumn column, int position) {
		this.column = column;
		this.position = position;
	}

	public final void onClick(View v) {
		column.selectItem(position);
		column.tabTitleBar.selectItem(v);
		v.setSelected(true);
	}
}
