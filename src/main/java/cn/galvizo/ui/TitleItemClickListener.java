/*
 * Responds to a tap on an item row of an info title by showing that item's detail text block. It
 * reuses the owner's existing detail block when there is one, or else creates and themes a new
 * one.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.R;
import cn.galvizo.data.StockItem;

/**
 *         品种单击
 */
public final class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockInfoTitle owner;

    protected TitleItemClickListener(CBlockInfoTitle owner) {
        this.owner = owner;
    }

    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Out-of-range positions and null items are ignored.
        if (position >= 0 && position < owner.items.length) {
            StockItem item = owner.items[position];
            if (item != null) {
                if (owner.detailBlock != null) {
                    CBlockInfoText infoBlock = owner.detailBlock;
                    infoBlock.bind(owner, owner.items, position, owner.title);
                    infoBlock.dataModel = owner.dataModel;
                    infoBlock.itemName = item.name;
                    infoBlock.currentItem = item;
                    infoBlock.onDataChanged();
                    // A reused block is rebound with the full item array and position, then has
                    // its cancelled flag cleared and loadData called. The path that creates a new
                    // block leaves out both steps.
                    infoBlock.cancelled = false;
                    infoBlock.loadData();
                } else {
                    CBlockInfoText infoBlock = (CBlockInfoText) owner.createView(R.layout.block_top_details);
                    infoBlock.bind(owner, owner.items, position, owner.title);
                    infoBlock.dataModel = owner.dataModel;
                    infoBlock.itemName = item.name;
                    infoBlock.currentItem = item;
                    infoBlock.onDataChanged();
                    owner.applyTheme(infoBlock);
                }

                // After either path, the owner's list adapter, if any, is notified so its rows
                // redraw.
                if (owner.listAdapter != null) {
                    owner.listAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
