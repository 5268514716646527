/*
 * Handles a tap on a title-bar cell built by GroupClickListener2 and reaches the column through
 * that parent listener. The fixed position picks a GridItem from the column's selected group. Its
 * name up to the first "(", block id, market and view mode are stored, selectedItem is updated and
 * showContent runs. Then all title-bar cells go back to yellow, and the tapped one turns red and
 * selected.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.GridItem;

import java.util.List;

final class GroupItemClickListener2 implements View.OnClickListener {
	private final int position;
	final GroupClickListener2 parent;

	GroupItemClickListener2(GroupClickListener2 parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	public final void onClick(View v) {
		List items = (List) parent.column.itemGroups
				.get(parent.column.selectedGroup);
		int item = position;
		GridItem expandableItem = (GridItem) items.get(item);
		String fullName = expandableItem.name;
		String name = fullName;
		int pos = name.indexOf("(");
		if (pos > 0) {
			name = name.substring(0, pos);
		}
		short code = expandableItem.blockId;
		parent.column.selectedName = name;
		parent.column.selectedId = code;
		parent.column.selectedMarket = expandableItem.market;
		parent.column.viewMode = expandableItem.viewMode;
		parent.column.selectedItem = item;
		parent.column.showContent(expandableItem.viewMode);
		parent.column.topTitleBar.setTextColor(CommonUtil.colorYellow);
		parent.column.topTitleBar.selectItem(v);
		v.setSelected(true);
		if (v instanceof TextView)
			((TextView) v).setTextColor(CommonUtil.colorRed);
	}
}
