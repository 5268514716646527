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
 * Expandable-list adapter over the column's groupNames and childGroups; childGroups entry i holds
 * the items of group i.
 */
final class TradeColumnExpandableAdapter extends BaseExpandableListAdapter
{
	Activity activity;
	final CBlockTradeColumn column;

	public TradeColumnExpandableAdapter(CBlockTradeColumn paramCBlockTradeColumn, Activity paramActivity)
	{
		this.column = paramCBlockTradeColumn;
		this.activity = paramActivity;
	}

	/**
	 * Builds a new full-width row on every call, so the recycled view argument is never reused.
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
		return ((List)this.column.childGroups.get(paramInt1)).get(paramInt2);
	}

	public final long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public final View getChildView(int groupPosition, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		String str = ((TradeColumnItem)((List)this.column.childGroups.get(groupPosition)).get(paramInt2)).text;
		TextView localTextView = createTextView(str, 13, 36, 48);
		// Only the item matching both selectedGroup and selectedChild is highlighted, so rebuilt
		// rows keep the selection.
		if ((this.column.selectedGroup == groupPosition) && (paramInt2 == this.column.selectedChild))
			localTextView.setBackgroundResource(R.drawable.item_selected_bg);
		return localTextView;
	}

	public final int getChildrenCount(int paramInt)
	{
		return ((List)this.column.childGroups.get(paramInt)).size();
	}

	public final Object getGroup(int paramInt)
	{
		return this.column.groupNames.get(paramInt);
	}

	public final int getGroupCount()
	{
		// A null name list shows as zero groups rather than failing.
		if (this.column.groupNames != null)
			return this.column.groupNames.size();
		else
			return 0;
	}

	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		String str = (String)this.column.groupNames.get(paramInt);
		return createTextView(str, CommonUtil.textSizeLarge, 48, 36);
	}

	/**
	 * Positions serve as ids, so they stay stable only while the lists keep their order.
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
