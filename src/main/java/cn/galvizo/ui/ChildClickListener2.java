/*
 * Handles a tap on a child row of the column's expandable list: it clears every visible row's
 * highlight, highlights the tapped row and copies the tapped GridItem's name, block id, market and
 * view mode into the column's selection fields.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.galvizo.data.GridItem;

import java.util.List;

final class ChildClickListener2 implements ExpandableListView.OnChildClickListener {
	final CBlockGridColumn column;

	ChildClickListener2(CBlockGridColumn column) {
		this.column = column;
	}

	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// getChildAt counts from the first visible row, so indexes run 0..(last - first); for
		// example, first 3 and last 7 give indexes 0..4.
		int left = column.expandableList.getFirstVisiblePosition();
		int right = column.expandableList.getLastVisiblePosition();
		for (int index = 0; index <= right - left; index++) {
			View itemView = column.expandableList.getChildAt(index);
			if (itemView != null)
				itemView.setBackgroundDrawable(null);
		}
		v.setBackgroundResource(R.drawable.selectitem);
		List items = (List) column.itemGroups.get(groupPosition);
		int item = childPosition;
		GridItem expandableItem = (GridItem) items.get(item);
		String fullName = expandableItem.name;
		String name = fullName;
		// The name is cut before the first "(" only when that bracket is not at index 0;
		// "Bank(12)" becomes "Bank", while "(x)" stays whole.
		int pos = name.indexOf("(");
		if (pos > 0) {
			name = name.substring(0, pos);
		}
		short code = expandableItem.blockId;
		column.selectedName = name;
		column.selectedId = code;
		column.selectedMarket = expandableItem.market;
		column.viewMode = expandableItem.viewMode;
		// showContent runs only when the group or the child changes, so tapping the selected child
		// again re-highlights it without reloading.
		if (column.selectedGroup != groupPosition
				|| column.selectedItem != childPosition) {
			column.selectedGroup = groupPosition;
			column.selectedItem = childPosition;
			column.showContent(expandableItem.viewMode);
		}
		return true;
	}
}
