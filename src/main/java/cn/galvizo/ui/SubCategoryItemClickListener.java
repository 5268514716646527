/*
 * Handles taps on the sub-category list installed by CategoryItemClickListener, reaching that list
 * through the parent listener's owner.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.R;

final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryItemClickListener parent;
    private final String[] names;
    private final short[] codes;
    /**
     * The position of the parent row that opened this list; that row's name heads every info title
     * opened here.
     */
    private final int index;
    private final String[] labels;

    SubCategoryItemClickListener(CategoryItemClickListener instance, String[] names, int index, String[] labels,
                                 short[] codes) {
        parent = instance;
        this.names = names;
        this.index = index;
        this.labels = labels;
        this.codes = codes;
    }

    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // Row 0 opens a grid with codes[0] and no title; with the category codes, that code is 17.
        // Other rows open an info title for labels[pos] and codes[pos].
        if (pos != 0) {
            parent.owner.createInfoTitle(names[index], new String[]{labels[pos]}, new short[]{codes[pos]});
        } else {
            CBlockGrid grid = (CBlockGrid) parent.owner.createView(R.layout.block_grid);
            grid.showFrom(parent.owner, (short) codes[0], "", (short) 0);
            parent.owner.applyTheme(grid);
        }
    }
}
