/*
 * Handles a tap on a group row of the column view's list. It records the group as selected, moves
 * the highlight to the tapped row, and collapses every other expanded group. It then rebuilds
 * topGrid with one underlined cell per child of that group. Each cell gets a
 * GroupItemClickListener, and the cell at the current selectedChild is clicked programmatically so
 * that its data loads. The grid's column and row counts depend on CStock's screen mode.
 */
package cn.galvizo.ui;

import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

import java.util.List;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CBlockColumnView view;

    GroupClickListener(CBlockColumnView view) {
        this.view = view;
    }

    /**
     * Every path returns true, which reports the click as handled, so ExpandableListView does not
     * expand or collapse the tapped group itself.
     */
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        view.selectedGroup = groupPosition;

        // Clear selection
        int first = view.listView.getFirstVisiblePosition();
        int last = view.listView.getLastVisiblePosition();
        // Indexes from getChildAt are relative to the first visible row, so 0..last-first reaches
        // each visible row.
        for (int i = 0; i <= last - first; i++) {
            View child = view.listView.getChildAt(i);
            if (child != null) {
                child.setBackgroundDrawable(null);
            }
        }
        // Highlight the selected group
        v.setBackgroundResource(R.drawable.itemselector);

        int groupCount = 0;
        if (view.groupNames != null) {
            groupCount = view.groupNames.size();
        }
        // Only other groups are collapsed; the tapped group keeps its current expanded state.
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition && view.listView.isGroupExpanded(i)) {
                view.listView.collapseGroup(i);
            }
        }

        // Without child data or a grid, only the highlight and collapse steps take effect.
        if (view.childItems == null || view.topGrid == null) {
            return true;
        }

        // Update TopGrid to show all the child items for the selected group
        int cols = 0;
        int rows = 0;
        view.topGrid.clear();
        List<ColumnItem> children = (List<ColumnItem>) view.childItems.get(groupPosition);
        int childCount = children.size();
        // For a group with no children, the cleared grid is laid out again and no child is
        // selected or loaded.
        if (childCount == 0) {
            view.topGrid.relayout();
            return true;
        }

        TextView first_item = null;
        int orientation = CStock.instance.getScreenMode();
        // Portrait uses at most 5 columns, with rows rounded up. For example, 7 children give 5
        // columns and 2 rows, and 3 children give 3 columns and 1 row.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            cols = 5;
            if (childCount <= cols) {
                cols = childCount;
            }
            if (childCount % cols == 0) {
                rows = childCount / cols;
            }
            else {
                rows = childCount / cols + 1;
            }
            view.topGrid.setRowCount(rows);
            view.topGrid.setColumnCount(cols);
        }
        else {
            // Other modes use one row for up to 5 children; beyond that, they split across two
            // rows. For example, 8 children give 4 columns and 2 rows, and 9 children give 5
            // columns and 2 rows.
            if (childCount <= 5 || childCount % 2 == 0) {
                if (childCount > 5) {
                    cols = childCount / 2;
                }
                else {
                    cols = childCount;
                }
            }
            else {
                cols = childCount / 2 + 1;
            }
            view.topGrid.setColumnCount(cols);
            if (childCount % cols == 0) {
                rows = childCount / cols;
            }
            else {
                rows = childCount / cols + 1;
            }
            view.topGrid.setRowCount(rows);
        }

        // selectedChild is kept from before, so if it is not below childCount, no cell is clicked
        // and no data loads. performClick runs GroupItemClickListener at once, while the grid is
        // still being filled.
        for (int i = 0; i < childCount; i++) {
            Spanned text = Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
                    + ((ColumnItem)(children.get(i))).text
                    + "</u>");
            TextView tv = view.createTextItem(text);
            tv.setTextColor(CommonUtil.colorYellow);
            tv.setOnClickListener(new GroupItemClickListener(this, i));
            view.topGrid.addCell(tv);
            if (i == view.selectedChild) {
                tv.performClick();
                first_item = tv;
            }
        }

        view.topGrid.relayout();
        // Select the clicked item after the grid is built
        if (first_item != null) {
            view.topGrid.selectItem(first_item);
        }

        return true;
    }
}
