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

/**
 * Expandable-list adapter over the column's groupTitles and groupItems; groupItems entry i holds
 * the children of group i.
 */
final class MenuAdapter extends BaseExpandableListAdapter
{
	Activity activity;
	final CBlockSystemColumn column;

	public MenuAdapter(CBlockSystemColumn paramCBlockSystemColumn, Activity paramActivity)
	{
		this.column = paramCBlockSystemColumn;
		this.activity = paramActivity;
	}

	/**
	 * Builds a new full-width row of the given height on every call, so the recycled view argument
	 * is never reused.
	 */
	private TextView createTextView(String paramString, int paramInt1, int paramInt2, int paramInt3)
	{
		AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, paramInt2);
		TextView localTextView = new TextView(this.activity);
		localTextView.setLayoutParams(localLayoutParams);
		// 19 is Gravity.LEFT | CENTER_VERTICAL, and the padding is on the left only.
		localTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		localTextView.setPadding(paramInt3, 0, 0, 0);
		localTextView.setTextSize(paramInt1);
		localTextView.setTextColor(CommonUtil.colorWhite);
		localTextView.setText(paramString);
		return localTextView;
	}

	public final Object getChild(int paramInt1, int paramInt2)
	{
		return ((List)this.column.groupItems.get(paramInt1)).get(paramInt2);
	}

	public final long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		String str = ((MenuItem2)((List)this.column.groupItems.get(groupPosition)).get(childPosition)).text;
		TextView childView = createTextView(str, 13, 36, 48);
		// Only the child matching both groupIndex and itemIndex is highlighted, so rebuilt rows
		// keep the selection.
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
		// A null title list shows as zero groups rather than failing.
		if (this.column.groupTitles != null)
			return this.column.groupTitles.size();
		else
			return 0;
	}

	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		String str = (String)this.column.groupTitles.get(groupPosition);
		return createTextView(str, CommonUtil.textSizeLarge, 48, 36);
	}

	/**
	 * Ids are plain positions, so they stay stable only while the lists keep their order.
	 */
	public final boolean hasStableIds()
	{
		return true;
	}

	public final boolean isChildSelectable(int paramInt1, int paramInt2)
	{
		return true;
	}
}
