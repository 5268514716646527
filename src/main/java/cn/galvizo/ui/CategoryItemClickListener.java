/*
 * Handles taps on a category list owned by a CBlockList. Any row except the last opens an info
 * title for that row's name and code. The last row swaps the same list to a fixed set of
 * sub-categories and passes later taps to SubCategoryItemClickListener.
 */
package cn.galvizo.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.R;

/**
 *         分类项单击侦听
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList owner;
    private final String[] names;
    private final short[] codes;

    CategoryItemClickListener(CBlockList owner, final String[] names, final short[] codes) {
        this.owner = owner;
        this.names = names;
        this.codes = codes;
    }

    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // The names and codes arrays are parallel. With five names, position 4 takes the
        // sub-category branch, and position 2 opens names[2] with codes[2].
        if (pos != (names.length - 1)) {
            owner.createInfoTitle("精品资讯", new String[]{names[pos]}, new short[]{codes[pos]});
        } else {
            owner.sectionType = R.drawable.expert_chosen;
            String[] titles = new String[] {"开放基金净值", "外围股指", "黄金外汇石油", "开放基金发行", "基金评级研究", "理财产品信息"};
            owner.itemTexts = titles;
            owner.gravity = Gravity.CENTER;
            short[] codes2 = new short[] {17, (short) 310, (short) 311, (short) 312, (short) 313, (short) 314};
            owner.itemCodes = codes2;
            // The owner's item texts, codes and gravity are replaced before the list is refilled.
            // The new listener receives this instance so it can reach the owner.
            owner.listView.removeAllViewsInLayout();
            owner.fillListView(owner.listView, owner.gravity, titles);
            owner.itemClickListener = new SubCategoryItemClickListener(this, names, pos, titles, codes2);
            owner.listView.setOnItemClickListener(owner.itemClickListener);
        }
    }
}
