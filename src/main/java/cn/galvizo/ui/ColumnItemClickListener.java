/*
 * Handles a tap on one cell of the column's top title bar. The cell's fixed position indexes the
 * GridItem list of the column's selected group. That item's name up to any "(", block id, market
 * and view mode become the column's selection, and showContent runs on every click. Then every
 * title-bar cell is reset to yellow, and the tapped cell is marked selected and turned red.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.GridItem;

import java.util.List;

final class ColumnItemClickListener implements View.OnClickListener {
	private final int position;
	final CBlockGridColumn column;

	ColumnItemClickListener(CBlockGridColumn column, int position) {
		this.column = column;
		this.position = position;
	}

	public final void onClick(View v) {
		List items = (List) column.itemGroups.get(column.selectedGroup);
		int item = position;
		GridItem expandableItem = (GridItem) items.get(item);
		String fullName = expandableItem.name;
		String name = fullName;
		int pos = name.indexOf("(");
		if (pos > 0) {
			name = name.substring(0, pos);
		}
		short code = expandableItem.blockId;
		column.selectedName = name;
		column.selectedId = code;
		column.selectedMarket = expandableItem.market;
		column.viewMode = expandableItem.viewMode;
		column.selectedItem = item;
		column.showContent(expandableItem.viewMode);
		column.topTitleBar.setTextColor(CommonUtil.colorYellow);
		column.topTitleBar.selectItem(v);
		v.setSelected(true);
		if (v instanceof TextView)
			((TextView) v).setTextColor(CommonUtil.colorRed);
	}
}
