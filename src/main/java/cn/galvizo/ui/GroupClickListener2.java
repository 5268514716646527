/*
 * Handles a tap on a group header of the column's expandable list. It clears every visible row's
 * highlight, highlights the tapped header and collapses every other expanded group. For a newly
 * chosen group it resets selectedItem to 0 and rebuilds the top title bar as a grid of underlined
 * yellow cells, one per GridItem, each wired to a GroupItemClickListener2. Returning true marks
 * the click as handled, so the list does not run its own expand or collapse.
 */
package cn.galvizo.ui;

import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.GridItem;
import cn.galvizo.pad.CStock;

import java.util.List;

final class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {
	final CBlockGridColumn column;

	GroupClickListener2(CBlockGridColumn column) {
		this.column = column;
	}

	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		int count = column.titles != null ? column.titles.size() : 0;
		int left = column.expandableList.getFirstVisiblePosition();
		int right = column.expandableList.getLastVisiblePosition();
		for (int index = 0; index <= right - left; index++) {
			View itemView = column.expandableList.getChildAt(index);
			if (itemView != null)
				itemView.setBackgroundDrawable(null);
		}
		v.setBackgroundResource(R.drawable.selectitem);
		for (int i = 0; i < count; i++) {
			if (i == groupPosition)
				continue;
			if (column.expandableList.isGroupExpanded(i))
				column.expandableList.collapseGroup(i);
		}
		// Tapping the selected group again stops here, after collapsing the others, and leaves the
		// title bar as it is.
		if (column.selectedGroup == groupPosition)
			return true;
		column.selectedGroup = groupPosition;
		column.selectedItem = 0;
		if (column.itemGroups == null)
			return true;
		if (column.topTitleBar == null)
			return true;
		column.topTitleBar.clear();
		TextView selectedView = null;
		List items = (List) column.itemGroups.get(groupPosition);
		int size = items.size();
		// Screen mode 1 caps the bar at 5 columns and adds rows as needed, so 12 items give 5
		// columns and 3 rows. Otherwise more than 5 items are split over two rows, so 7 items give
		// 4 columns and 2 rows. Math.max keeps columns at least 1, so an empty group never divides
		// by zero.
		if (CStock.instance.getScreenMode() == 1) {
			int columns = 5;
			if (size <= 5)
				columns = Math.max(size, 1);
			if (size % columns == 0)
				column.topTitleBar.setRowCount(size / columns);
			else
				column.topTitleBar.setRowCount(size / columns + 1);
			column.topTitleBar.setColumnCount(columns);
		} else {
			int columns = 5;
			if (size > 5 && size % 2 != 0)
				columns = size / 2 + 1;
			else if (size > 5)
				columns = size / 2;
			else
				columns = Math.max(size, 1);
			column.topTitleBar.setColumnCount(columns);
			if (size % columns == 0)
				column.topTitleBar.setRowCount(size / columns);
			else
				column.topTitleBar.setRowCount(size / columns + 1);
		}
		for (int i = 0; i < size; i++) {
			String html = "<u style=\"border-bottom:4px solid #000;\">"
					+ ((GridItem) items.get(i)).name + "</u>";
			TextView treeView = column.createTextItem(Html.fromHtml(html));
			treeView.setTextColor(CommonUtil.colorYellow);
			treeView.setOnClickListener(new GroupItemClickListener2(this, i));
			column.topTitleBar.addCell(treeView);
			// selectedItem was just set to 0, so the first cell is clicked in code; this runs
			// GroupItemClickListener2 and loads that item before relayout.
			if (i == column.selectedItem) {
				selectedView = treeView;
				selectedView.performClick();
			}
		}
		column.topTitleBar.relayout();
		if (selectedView != null) {
			column.topTitleBar.selectItem(selectedView);
			column.topTitleBar.setTextColor(CommonUtil.colorYellow);
			selectedView.setTextColor(CommonUtil.colorRed);
		}
		return true;
	}
}
