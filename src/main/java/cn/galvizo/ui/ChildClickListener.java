/*
 * Handles a tap on a child row of the column view's expandable list. It clears the highlight on
 * every visible row and highlights the tapped one. It records the child and its group as selected,
 * and builds a "group->child" label for titleBlock. It then sets the view's title text and has
 * titleBlock load data for that child's type code. It returns true to report the click as handled.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final CBlockColumnView view;

    ChildClickListener(CBlockColumnView view) {
        this.view = view;
    }

    public final boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
        // Clear selection
        int first = this.view.listView.getFirstVisiblePosition();
        int last = this.view.listView.getLastVisiblePosition();
        // getChildAt takes indexes relative to the first visible row, so 0..last-first covers each
        // visible row, groups included. For example, first=3 and last=7 clears five rows.
        for (int i = 0; i <= last - first; i++) {
            View view = this.view.listView.getChildAt(i);
            if (view != null) {
                view.setBackgroundDrawable(null);
            }
        }
        // Highlight the clicked item
        v.setBackgroundResource(R.drawable.itemselector);
        // Record selected child index
        this.view.selectedChild = child;
        String groupName = (String) this.view.groupNames.get(group);
        String childName = ((ColumnItem)((List<ColumnItem>)this.view.childItems.get(group)).get(child)).text;
        short childType = ((ColumnItem)((List<ColumnItem>)this.view.childItems.get(group)).get(child)).type;

        // Build the title text
        if (groupName.length() > 0) {
            groupName = groupName + "->";
        }
        CBlockInfoTitle title = this.view.titleBlock;
        title.setup(this.view, groupName + childName, childType);
        if (childType == 400 && CBlockColumnView.blockItems.size() > 0) {
            title.setItems(CBlockColumnView.blockItems);
            title.cancelled = true;
        }

        // load title data
        this.view.selectedGroup = group;
        // The title shows the child only when the group has more than one child. Group "A" with
        // children [x] gives "A"; with [x, y], tapping y gives "A->y".
        if (((List) this.view.childItems.get(this.view.selectedGroup)).size() > 1) {
            this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup) + "->" + childName);
        }
        else {
            this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup));
        }
        title.cancelled = false;
        title.loadingFlag = false;
        title.loadData();

        return true;
    }
}
