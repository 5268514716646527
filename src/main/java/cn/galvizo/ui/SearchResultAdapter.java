/*
 * Adapter for search results that extends SimpleAdapter's row binding. After the default binding,
 * it sets an optional icon from each row map's selection flag and restyles the code and name text
 * views with CommonUtil colours and text size.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.HashMap;
import java.util.List;

public final class SearchResultAdapter extends SimpleAdapter {
    final CBlockSearch search;
    protected int gravity = 17;
    /**
     * The same list handed to SimpleAdapter, kept so getView can read each row's map.
     */
    protected List items = null;
    protected int textColor = CommonUtil.colorWhite;

    public SearchResultAdapter(CBlockSearch searchBlock, Context context, List list, int i, String[] strArr, int[] iArr) {
        super(context, list, i, strArr, iArr);
        this.search = searchBlock;
        this.items = list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        boolean selected = false;
        ViewGroup itemView = (ViewGroup) super.getView(i, view, viewGroup);
        View iconView = itemView.findViewById(R.id.csearch_history_icon);
        ImageView icon;
        if (iconView != null) {
            icon = (ImageView) iconView;
        } else {
            icon = null;
        }
        if (icon != null) {
            HashMap hashMap;
            // A missing list or a position past its end leaves the row unselected instead of
            // failing.
            if (this.items == null || this.items.size() <= i) {
                hashMap = null;
            } else {
                hashMap = (HashMap) this.items.get(i);
            }
            if (hashMap != null) {
                Object value = hashMap.get("csearch_isSelected");
                // The flag is an Integer, and only values above 0 count as selected, so 0 or an
                // absent key shows the unselected icon.
                if (value != null) {
                    selected = ((Integer) value).intValue() > 0;
                }
            }
            if (selected) {
                icon.setImageResource(R.drawable.ic_search_selected);
            } else {
                icon.setImageResource(R.drawable.ic_search_unselected);
            }
        }
        // The code is left-aligned and the name right-aligned. Both read CommonUtil.textSizeLarge
        // on every bind, so a size change reaches rows bound afterwards.
        TextView textView = (TextView) itemView.findViewById(R.id.csearch_history_code);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(CommonUtil.colorWhite);
        textView.setTextSize(CommonUtil.textSizeLarge);
        TextView textView2 = (TextView) itemView.findViewById(R.id.csearch_history_name);
        textView2.setGravity(Gravity.RIGHT);
        textView2.setTextSize(CommonUtil.textSizeLarge);
        textView2.setTextColor(CommonUtil.nameTextColor);
        return itemView;
    }
}
