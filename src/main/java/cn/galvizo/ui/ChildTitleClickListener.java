package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.List;

final class ChildTitleClickListener implements View.OnClickListener {
    private final int index;
    final CBlockColumnView view;

    ChildTitleClickListener(CBlockColumnView paramCBlockColumnView, int paramInt) {
        this.view = paramCBlockColumnView;
        this.index = paramInt;
    }

    public final void onClick(View paramView)
    {
        // Records the child first so later reads of selectedChild see this one.
        this.view.selectedChild = this.index;
        String str1 = (String)this.view.groupNames.get(this.view.selectedGroup);
        String str2 = ((ColumnItem)((List)this.view.childItems.get(this.view.selectedGroup)).get(this.index)).text;
        short s = ((ColumnItem)((List)this.view.childItems.get(this.view.selectedGroup)).get(this.index)).type;
        // An empty group name gets no arrow prefix.
        if (str1.length() > 0) {
            str1 = str1 + "->";
        }
        CBlockInfoTitle title = this.view.titleBlock;
        if (title != null)
        {
            title.setup(this.view, str1 + str2, s);
            // Type 400 with shared items loaded hands them to the title; cancelled is cleared
            // again before loadData.
            if ((s == 400) && (CBlockColumnView.blockItems.size() > 0))
            {
                title.setItems(CBlockColumnView.blockItems);
                title.cancelled = true;
            }
            // A single-child group shows only the group name as title text.
            if (((List)this.view.childItems.get(this.view.selectedGroup)).size() > 1) {
                this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup) + "->" + str2);
            } else {
                this.view.setTitleText((String)this.view.groupNames.get(this.view.selectedGroup));
            }
            title.cancelled = false;
            title.loadingFlag = false;
            title.loadData();
        }
        // The grid highlight is yellow and clicked text turns red; a view that is not a TextView
        // is only marked selected.
        this.view.topGrid.setTextColor(CommonUtil.colorYellow);
        this.view.topGrid.selectItem(paramView);
        paramView.setSelected(true);
        if ((paramView instanceof TextView)) {
            ((TextView)paramView).setTextColor(CommonUtil.colorRed);
        }
    }
}
