/*
 * Feeds an ExpandableListView from the column's data. Group titles come from column.groupTitles,
 * and each group's children come from the MenuItem2 list at the same index in column.groupItems.
 * Every row is a new TextView built by createTextView, and convertView is never reused. The child
 * at column.groupIndex and column.itemIndex gets the selected background, so a rebuilt row picks
 * up any change to those two indexes.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import cn.galvizo.CommonUtil;

final class MenuAdapter extends BaseExpandableListAdapter
{
	Activity activity;
	final CBlockSystemColumn column;

	public MenuAdapter(CBlockSystemColumn systemColumn, Activity hostActivity)
	{
		this.column = systemColumn;
		this.activity = hostActivity;
	}

	/**
	 * Builds a full-width row of the given height with white text, left-aligned and vertically
	 * centred. leftPadding sets the indent, so children (48) sit further right than groups (36).
	 */
	private TextView createTextView(String label, int textSize, int height, int leftPadding)
	{
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		TextView textView = new TextView(this.activity);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(leftPadding, 0, 0, 0);
		textView.setTextSize(textSize);
		textView.setTextColor(CommonUtil.colorWhite);
		textView.setText(label);
		return textView;
	}

	public final Object getChild(int groupPosition, int childPosition)
	{
		return ((List)this.column.groupItems.get(groupPosition)).get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		String itemText = ((MenuItem2)((List)this.column.groupItems.get(groupPosition)).get(childPosition)).text;
		// Children use text size 13, height 36 and left padding 48. Groups use the shared large
		// size, height 48 and padding 36.
		TextView childView = createTextView(itemText, 13, 36, 48);
		if ((this.column.groupIndex == groupPosition) && (childPosition == this.column.itemIndex))
			childView.setBackgroundResource(R.drawable.item_selected_bg);
		return childView;
	}

	public final int getChildrenCount(int groupPosition)
	{
		return ((List)this.column.groupItems.get(groupPosition)).size();
	}

	public final Object getGroup(int groupPosition)
	{
		return this.column.groupTitles.get(groupPosition);
	}

	public final int getGroupCount()
	{
		// A null title list gives zero groups, so the list shows nothing. groupItems gets no such
		// check and must have an entry for every title index.
		if (this.column.groupTitles != null)
			return this.column.groupTitles.size();
		else
			return 0;
	}

	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		String groupTitle = (String)this.column.groupTitles.get(groupPosition);
		return createTextView(groupTitle, CommonUtil.textSizeLarge, 48, 36);
	}

	public final boolean hasStableIds()
	{
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
