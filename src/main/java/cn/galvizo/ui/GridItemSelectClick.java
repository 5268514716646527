package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Opens a grid view for the tapped row. The row's label, cut at its first '(', and its code from
 * the parallel codes array are passed to CBlockGrid.showFromMode with this list, a fixed 20 and
 * mode 1. The grid is then themed.
 */
final class GridItemSelectClick
implements AdapterView.OnItemClickListener {
    GridItemSelectClick(CBlockList blockList, String[] stringArray, short[] shortArray) {
        this.list = blockList;
        this.labels = stringArray;
        this.codes = shortArray;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        CBlockGrid cBlockGrid = (CBlockGrid)CBlockList.createView(R.layout.grid_layout);
        String label = this.labels[position];
        int parenIndex = label.indexOf("(");
        // Only an index above 0 cuts. For example, "AB(3)" becomes "AB", but "(3)" is kept whole
        // because its '(' is at index 0.
        if (parenIndex > 0) {
            label = label.substring(0, parenIndex);
        }
        cBlockGrid.showFromMode(this.list, this.codes[position], label, (short)20, 1);
        CBlockList.applyTheme((ViewGroup)cBlockGrid);
    }

    final CBlockList list;
    private final String[] labels;
    private final short[] codes;
}
