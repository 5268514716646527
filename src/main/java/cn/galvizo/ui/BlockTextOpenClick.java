/*
 * Click handler that opens a text detail view for one stock item: it inflates the view through the
 * list block, binds the item array, position and text, copies the list's data model and the chosen
 * item into it, refreshes it and applies the list theme.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockItem;

final class BlockTextOpenClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;
    private final StockItem[] items;
    private final int index;
    private final String text;

    BlockTextOpenClick(CBlockListInfo listBlock, StockItem[] stockItems, int position, String itemText)
    {
        this.listInfo = listBlock;
        this.items = stockItems;
        this.index = position;
        this.text = itemText;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoText infoText = (CBlockInfoText)this.listInfo.createView(R.layout.cstock_infotext);
        infoText.bind(this.listInfo, this.items, this.index, this.text);
        infoText.dataModel = this.listInfo.dataModel;
        infoText.itemName = this.items[this.index].name;
        infoText.currentItem = this.items[this.index];
        // Runs only after dataModel, itemName and currentItem are assigned, so the refresh can
        // read them.
        infoText.onDataChanged();
        CBlockListInfo.applyTheme(infoText);
    }
}
