/*
 * When clicked, builds a grouped grid column from the owner's association nodes. Each non-null top
 * node that has children becomes one titled group, and each of its children becomes a GridItem.
 * The result is bound with the primary and secondary values given at construction, then themed by
 * the owner.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.R;
import cn.galvizo.data.GridItem;

import java.util.ArrayList;
import java.util.List;

final class ColumnBuildClickListener implements View.OnClickListener {
    final CBlockLenovo owner;
    private final int primary;
    private final int secondary;

    ColumnBuildClickListener(CBlockLenovo owner, int pri, int sec) {
        this.owner = owner;
        primary = pri;
        secondary = sec;
    }

    @Override
    public final void onClick(View v) {
        List<String> titles = new ArrayList<String>();
        List<List<GridItem>> items = new ArrayList<List<GridItem>>();
        for (int i = 0, size = owner.items.size(); i < size; i++) {
            LenovoNode leveItem = (LenovoNode) owner.items.elementAt(i);
            // A node that is null or has no children adds neither a title nor a group, so titles
            // and items stay the same length.
            if (leveItem != null) {
                LenovoNode[] leveItems = leveItem.children;
                if (leveItems != null) {
                    titles.add(leveItem.label);
                    int childSize = leveItems.length;
                    List<GridItem> list = new ArrayList<GridItem>();
                    for (int j = 0; j < childSize; j++) {
                        LenovoNode node = leveItems[j];
                        // The sign carries the flag: a value of 12 stays 12 when positive and
                        // becomes -12 otherwise.
                        short checkFlag = node.positive ? node.value : (short) -node.value;
                        list.add(new GridItem(node.label, checkFlag, (short) 0, (short) 0));
                    }

                    items.add(list);
                }
            }
        }
        CBlockGridColumn view = (CBlockGridColumn) owner.createView(R.layout.block_column);
        view.bindDefault(owner.parentBlock, titles, items, primary, secondary);
        view.titleText = owner.dataModel.name + "-板块联想";
        owner.applyTheme(view);
    }
}
