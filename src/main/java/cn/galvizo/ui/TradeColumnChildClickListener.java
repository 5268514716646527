package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

final class TradeColumnChildClickListener
	implements ExpandableListView.OnChildClickListener
{
	final CBlockTradeColumn column;

	TradeColumnChildClickListener(CBlockTradeColumn paramCBlockTradeColumn)
	{
		this.column = paramCBlockTradeColumn;
	}

	/**
	 * Highlights the tapped row, records it as selectedChild, and opens the sub-block for that
	 * item's code.
	 */
	public final boolean onChildClick(ExpandableListView parent, View paramView, int paramInt1, int index, long paramLong){
		// Only visible rows exist as child views, so the indices run from 0 to last minus first.
		int i = this.column.expandableList.getFirstVisiblePosition();
		int j = this.column.expandableList.getLastVisiblePosition();
		// clear the highlight of every visible row before marking the clicked one
		for (int k = 0; k <= j - i; k++){
			View localView = this.column.expandableList.getChildAt(k);
			if (localView != null)
				localView.setBackgroundDrawable(null);
		}
		paramView.setBackgroundResource(R.drawable.item_selected_bg);
		// The adapter reads selectedChild so the highlight survives when rows are rebuilt.
		this.column.selectedChild = index;
		TradeColumnItem localTradeColumnItem = (TradeColumnItem)((List)this.column.childGroups.get(paramInt1)).get(index);
		this.column.showSubBlock(localTradeColumnItem.code);
		// Returning true marks the click as handled.
		return true;
	}
}
