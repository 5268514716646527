/*
 * Handles a tap on a child cell whose index was fixed when the listener was built. The index is
 * resolved against the group selected at click time. When titleBlock exists, it sets it up with a
 * "group->child" label and type code, updates the view's title, and loads data. The clicked cell
 * is then selected in topGrid and marked; when it is a TextView, it is coloured red.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.List;

final class ChildTitleClickListener implements View.OnClickListener {
    private final int index;
    final CBlockColumnView view;

    ChildTitleClickListener(CBlockColumnView columnView, int childIndex) {
        this.view = columnView;
        this.index = childIndex;
    }

    public final void onClick(View clickedView)
    {
        // selectedChild is set before the lookups so that later redraws that read it match this
        // cell.
        this.view.selectedChild = this.index;
        String groupName = (String)this.view.groupNames.get(this.view.selectedGroup);
        String childText = ((ColumnItem)((List)this.view.childItems.get(this.view.selectedGroup)).get(this.index)).text;
        short childType = ((ColumnItem)((List)this.view.childItems.get(this.view.selectedGroup)).get(this.index)).type;
        if (groupName.length() > 0) {
            groupName = groupName + "->";
        }
        CBlockInfoTitle title = this.view.titleBlock;
        // Only the title work depends on titleBlock; the grid selection below runs even when
        // titleBlock is null.
        if (title != null)
        {
            title.setup(this.view, groupName + childText, childType);
            if ((childType == 400) && (CBlockColumnView.blockItems.size() > 0))
            {
                title.setItems(CBlockColumnView.blockItems);
                title.cancelled = true;
            }
            if (((List)this.view.childItems.get(this.view.selectedGroup)).size() > 1) {
                this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup) + "->" + childText);
            } else {
                this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup));
            }
            title.cancelled = false;
            title.loadingFlag = false;
            title.loadData();
        }
        // topGrid gets yellow text before selectItem runs, and only then is the clicked view
        // turned red, so the red is applied last.
        this.view.topGrid.setTextColor(CommonUtil.colorYellow);
        this.view.topGrid.selectItem(clickedView);
        clickedView.setSelected(true);
        if ((clickedView instanceof TextView)) {
            ((TextView)clickedView).setTextColor(CommonUtil.colorRed);
        }
    }
}
