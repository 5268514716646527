/*
 * Handles a tap on a child cell in topGrid by its fixed index within the currently selected group.
 * When titleBlock exists, it sets it up with a "group->child" label and type code, updates the
 * view's title, and loads data. The cell is then selected in the grid.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.List;

final class GroupTitleClickListener implements View.OnClickListener {
    private final int index;
    final CBlockColumnView view;

    GroupTitleClickListener(CBlockColumnView view, int index) {
        this.view = view;
        this.index = index;
    }

    public final void onClick(View paramView) {
        // Unlike the other child handlers, this one leaves selectedChild unchanged, so
        // ColumnAdapter keeps highlighting the previously selected child.
        String name = (String)this.view.groupNames.get(this.view.selectedGroup);
        String text = ((ColumnItem) ((List)this.view.childItems.get(this.view.selectedGroup)).get(this.index)).text;
        short type = ((ColumnItem)((List)this.view.childItems.get(this.view.selectedGroup)).get(this.index)).type;
        if (name.length() > 0) {
            name = name + "->";
        }
        CBlockInfoTitle title = this.view.titleBlock;
        if (title != null) {
            title.setup(this.view, name + text, type);
            if (type == 400 && CBlockColumnView.blockItems.size() > 0) {
                title.setItems(CBlockColumnView.blockItems);
                title.cancelled = true;
            }
            // The title includes the child only when the group has several children. Group "B"
            // with children [p, q] gives "B->q" for index 1; with only [p], it gives "B".
            if (((List) this.view.childItems.get(this.view.selectedGroup)).size() > 1) {
                this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup) + "->" + text);
            }
            else {
                this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup));
            }
            title.cancelled = false;
            title.loadingFlag = false;
            title.loadData();
        }
        this.view.topGrid.selectItem(paramView);
        paramView.setSelected(true);
    }
}
