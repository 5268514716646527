/*
 * Handles a tap on a group header of the column's menu. Each other expanded group among those
 * counted by groupTitles is collapsed, and the tapped group toggles. If the tap leaves the group
 * expanded and the group is new or has a single item, the indices are reset and the group's first
 * item is shown.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

final class ColumnGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CBlockSystemColumn column;

    ColumnGroupClickListener(CBlockSystemColumn cBlockSystemColumn) {
        this.column = cBlockSystemColumn;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long id) {
        int size;
        int index;
        if (this.column.groupTitles != null) {
            size = this.column.groupTitles.size();
        } else {
            size = 0;
        }
        for (index = 0; index < size; index++) {
            if (index != i) {
                if (this.column.menuList.isGroupExpanded(index)) {
                    this.column.menuList.collapseGroup(index);
                }
            } else if (index == i) {
                if (this.column.menuList.isGroupExpanded(i)) {
                    this.column.menuList.collapseGroup(i);
                } else {
                    this.column.menuList.expandGroup(i);
                }
            }
        }
        // Re-expanding the currently selected multi-item group does not reload its content. For
        // example, with groupIndex 2, three items, and a tap on 2, the current item stays.
        if (this.column.groupItems != null && this.column.menuList.isGroupExpanded(i) && (((List) this.column.groupItems.get(i)).size() == 1 || this.column.groupIndex != i)) {
            this.column.groupIndex = i;
            this.column.itemIndex = 0;
            short contentId = ((MenuItem2) ((List) this.column.groupItems.get(this.column.groupIndex)).get(0)).type;
            this.column.showContent(contentId);
        }
        // Returning true consumes the click, so the list does not toggle the group a second time.
        return true;
    }
}
