/*
 * Opens a grid view for the tapped row. The row's label, cut at its first '(', and the code at the
 * same index in the parallel codes array are passed to CBlockGrid.showFrom, with this list as
 * source and a fixed 42. The grid is then themed.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

final class GridItemSelectAltClick
implements AdapterView.OnItemClickListener {
    GridItemSelectAltClick(CBlockList blockList, String[] stringArray, short[] shortArray) {
        this.list = blockList;
        this.labels = stringArray;
        this.codes = shortArray;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        CBlockGrid cBlockGrid = (CBlockGrid)CBlockList.createView(R.layout.grid_layout);
        String label = this.labels[position];
        int parenIndex = label.indexOf("(");
        // Only an index above 0 cuts, so a label that starts with '(' stays whole. For example,
        // "AB(3)" becomes "AB", while "(3)" and "AB" are unchanged.
        if (parenIndex > 0) {
            label = label.substring(0, parenIndex);
        }
        cBlockGrid.showFrom(this.list, this.codes[position], label, (short)42);
        CBlockList.applyTheme((ViewGroup)cBlockGrid);
    }

    final CBlockList list;
    private final String[] labels;
    private final short[] codes;
}
