/*
 * Opens a grid view for the tapped row using codes[pos] as the code and the owner's current
 * itemTexts[pos] as the title, with a fixed 93 as the last argument. The codes array must match
 * itemTexts row for row.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.R;

/**
 *         分类项单击侦听
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList owner;
    private final short[] codes;

    GridItemClickListener(CBlockList owner, final short[] codes) {
        this.owner = owner;
        this.codes = codes;
    }

    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        CBlockGrid grid = (CBlockGrid) owner.createView(R.layout.block_grid);
        grid.showFrom(owner, (short) codes[pos], owner.itemTexts[pos], (short) 93);
        owner.applyTheme(grid);

    }
}
