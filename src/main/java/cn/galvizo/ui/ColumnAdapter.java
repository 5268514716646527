/*
 * Expandable-list adapter that reads the column view's groupNames for group rows and childItems, a
 * list of ColumnItem lists per group, for child rows. Every row view is a new TextView built by
 * createLabel; recycled views are never reused. The view's selectedGroup and selectedChild decide
 * which rows get the selector background, so the click listeners must update them before the list
 * redraws.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.List;

final class ColumnAdapter extends BaseExpandableListAdapter {
    Activity activity;
    final CBlockColumnView view;

    public ColumnAdapter(CBlockColumnView view, Activity paramActivity) {
        this.view = view;
        this.activity = paramActivity;
    }

    /**
     * Builds a full-width white label of fixed pixel height, aligned left and centred vertically,
     * with only left padding. setTextSize reads textSize as scaled pixels.
     */
    private TextView createLabel(String text, int textSize, int height, int paddingLeft) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        TextView textView = new TextView(this.activity);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(paddingLeft, 0, 0, 0);
        textView.setTextSize(textSize);
        textView.setTextColor(CommonUtil.colorWhite);
        textView.setText(text);
        return textView;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((List)this.view.childItems.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are just positions, so a child id is unique only within its group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The view argument passed in for recycling is ignored. Only the row at selectedGroup and
     * selectedChild gets the selector; for example, selectedGroup 1 and selectedChild 2 highlights
     * only the third child of the second group.
     */
    public View getChildView(int groupPosition, int childPosition, boolean z, View view, ViewGroup viewGroup) {
        TextView textView = createLabel(((ColumnItem)((List)this.view.childItems.get(groupPosition)).get(childPosition)).text, 13, 36, 48);
        if (this.view.selectedGroup == groupPosition && childPosition == this.view.selectedChild) {
            textView.setBackgroundResource(R.drawable.itemselector);
        }
        return textView;
    }

    public int getChildrenCount(int groupPosition) {
        return ((List)this.view.childItems.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return view.groupNames.get(groupPosition);
    }

    public int getGroupCount() {
        return view.groupNames.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean z, View view, ViewGroup viewGroup) {
        // Group rows are taller than child rows (48 against 36) and use textSizeLarge, and child
        // text is indented further (48 against 36 padding). A non-selected group gets an explicit
        // null background, so no stale highlight stays.
        TextView textView = createLabel((String)this.view.groupNames.get(groupPosition), CommonUtil.textSizeLarge, 48, 36);
        if (this.view.selectedGroup == groupPosition) {
            textView.setBackgroundResource(R.drawable.itemselector);
        }
        else {
            textView.setBackgroundDrawable(null);
        }

        return textView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int paramInt1, int paramInt2) {
        return true;
    }
}
