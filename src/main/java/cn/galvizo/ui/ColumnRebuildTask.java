/*
 * Runs after the owner's association data loads. It clears the progress state and calls onLoad.
 * Only when the owner has no parent does it build and show a grouped grid column from the nodes;
 * an owner that already has a parent is hidden instead.
 */
package cn.galvizo.ui;

import cn.galvizo.R;
import cn.galvizo.data.GridItem;

import java.util.ArrayList;
import java.util.List;

final class ColumnRebuildTask implements Runnable {
    final CBlockLenovo owner;

    ColumnRebuildTask(CBlockLenovo owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.hideProgress(false);
        owner.onLoad();
        if (owner.getParent() == null) {
            List<String> titles = new ArrayList<String>();
            List<List<GridItem>> items = new ArrayList<List<GridItem>>();
            for (int i = 0, size = owner.items.size(); i < size; i++) {
                LenovoNode leveItem = (LenovoNode) owner.items.elementAt(i);
                if (leveItem != null) {
                    LenovoNode[] leveItems = leveItem.children;
                    if (leveItems != null) {
                        // Only non-null nodes with children contribute, which keeps each title
                        // paired with its group.
                        titles.add(leveItem.label);
                        List<GridItem> list = new ArrayList<GridItem>();
                        for (LenovoNode node : leveItems) {
                            short checkFlag = node.positive ? node.value : (short) -node.value;
                            // Unlike the click builder, these items pass 1 as the last argument,
                            // and the column is bound through bindColumn with zeros.
                            list.add(new GridItem(node.label, checkFlag, (short) 0, (short) 1));
                        }
                        items.add(list);
                    }
                }
            }
            CBlockGridColumn view = (CBlockGridColumn) owner.createView(R.layout.block_column);
            view.bindColumn(owner.parentBlock, titles, items, 0, 0);
            view.titleText = owner.dataModel.name + "-板块联想";
            owner.applyTheme(view);
        } else {
            owner.onHide();
        }
    }
}
