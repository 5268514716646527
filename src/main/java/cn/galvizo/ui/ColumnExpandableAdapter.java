/*
 * Feeds the column's expandable list from two parallel structures in the column: titles gives one
 * group per entry, and itemGroups gives, at the same index, that group's List of GridItem
 * children. Every row is a new TextView from createLabel, and convertView is ignored. The row that
 * matches the column's selectedGroup and selectedItem gets the selection background, so the
 * highlight survives when rows are drawn again.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.GridItem;

import java.util.List;

final class ColumnExpandableAdapter extends BaseExpandableListAdapter {
	Activity activity;
	final CBlockGridColumn column;

	public ColumnExpandableAdapter(CBlockGridColumn g, Activity activity) {
		column = g;
		this.activity = activity;
	}

	/**
	 * Builds a full-width, vertically centred, left-aligned white label with the given text size,
	 * row height and left padding.
	 */
	private TextView createLabel(String text, int bigSize, int height,
			int padding) {
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, height);
		TextView tv = new TextView(activity);
		tv.setLayoutParams(layout);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setPadding(padding, 0, 0, 0);
		tv.setTextSize(bigSize);
		tv.setTextColor(CommonUtil.colorWhite);
		tv.setText(text);
		return tv;
	}

	public Object getChild(int groupPosition, int childPosition) {
		List items = (List) column.itemGroups.get(groupPosition);
		return items.get(childPosition);
	}

	/**
	 * Ids are the raw positions, so a child id is unique only within its group, and hasStableIds
	 * reports true on that basis.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		List items = (List) column.itemGroups.get(groupPosition);
		GridItem item = (GridItem) items.get(childPosition);
		String name = item.name;
		// Children use text size 13, height 36 and padding 48, so they are indented more than
		// groups, which use height 48 and padding 36.
		TextView tv = createLabel(name, 13, 36, 48);
		// A child is highlighted only when both its group and its position match the column's
		// selection.
		if (column.selectedGroup == groupPosition) {
			int item2 = childPosition;
			if (item2 == column.selectedItem)
				tv.setBackgroundResource(R.drawable.selectitem);
		}
		return tv;
	}

	public int getChildrenCount(int groupPosition) {
		List items = (List) column.itemGroups.get(groupPosition);
		return items.size();
	}

	public Object getGroup(int groupPosition) {
		return column.titles.get(groupPosition);
	}

	public int getGroupCount() {
		return column.titles.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String name = (String) column.titles.get(groupPosition);
		TextView tv = createLabel(name, CommonUtil.textSizeLarge, 48, 36);
		if (column.selectedGroup == groupPosition)
			tv.setBackgroundResource(R.drawable.selectitem);
		return tv;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
