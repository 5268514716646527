/*
 * Handles a tap on a child row of the column's expandable menu. It clears the background of every
 * visible row, highlights the tapped row, records the child index, and shows the content whose id
 * is the tapped MenuItem2's type.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

final class ColumnChildClickListener implements ExpandableListView.OnChildClickListener {
    final CBlockSystemColumn column;

    ColumnChildClickListener(CBlockSystemColumn cBlockSystemColumn) {
        this.column = cBlockSystemColumn;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        int firstVisiblePosition = this.column.menuList.getFirstVisiblePosition();
        int lastVisiblePosition = this.column.menuList.getLastVisiblePosition();
        // getChildAt counts from the first visible row, so indices 0 through last minus first
        // cover only the rows on screen; for example, visible rows 3..7 give indices 0..4.
        for (int index = 0; index <= lastVisiblePosition - firstVisiblePosition; index++) {
            View childAt = this.column.menuList.getChildAt(index);
            if (childAt != null) {
                childAt.setBackgroundDrawable(null);
            }
        }
        view.setBackgroundResource(R.drawable.item_selected_bg);
        short contentId = ((MenuItem2) ((List) this.column.groupItems.get(groupPosition)).get(childPosition)).type;
        this.column.itemIndex = childPosition;
        this.column.showContent(contentId);
        return true;
    }
}
