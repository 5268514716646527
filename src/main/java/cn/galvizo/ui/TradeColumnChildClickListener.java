/*
 * Handles a tap on a trade column child. It clears the highlight on the visible rows, highlights
 * the tapped row, records its index, and shows the sub block for the item's code.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

final class TradeColumnChildClickListener
	implements ExpandableListView.OnChildClickListener
{
	final CBlockTradeColumn column;

	TradeColumnChildClickListener(CBlockTradeColumn tradeColumn)
	{
		this.column = tradeColumn;
	}

	public final boolean onChildClick(ExpandableListView parent, View clickedView, int groupPosition, int index, long id){
		// getChildAt takes indexes relative to the first visible row, so k runs from 0 to j minus
		// i. For example, visible positions 4 to 9 give k from 0 to 5.
		int i = this.column.expandableList.getFirstVisiblePosition();
		int j = this.column.expandableList.getLastVisiblePosition();
		// clear the highlight of every visible row before marking the clicked one
		for (int k = 0; k <= j - i; k++){
			View rowView = this.column.expandableList.getChildAt(k);
			if (rowView != null)
				rowView.setBackgroundDrawable(null);
		}
		clickedView.setBackgroundResource(R.drawable.item_selected_bg);
		this.column.selectedChild = index;
		TradeColumnItem item = (TradeColumnItem)((List)this.column.childGroups.get(groupPosition)).get(index);
		this.column.showSubBlock(item.code);
		// Returning true tells the list that the click was handled.
		return true;
	}
}
