package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockItem;

/**
 * Opens a text view for one item of a stock list, keeping the list, position and text so the click
 * can act on them later.
 */
final class BlockTextOpenClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;
    private final StockItem[] items;
    private final int index;
    private final String text;

    BlockTextOpenClick(CBlockListInfo paramCBlockListInfo, StockItem[] paramArrayOfStockItem, int paramInt, String paramString)
    {
        this.listInfo = paramCBlockListInfo;
        this.items = paramArrayOfStockItem;
        this.index = paramInt;
        this.text = paramString;
    }

    @Override
    public final void onClick(View paramView)
    {
        CBlockInfoText localCBlockInfoText = (CBlockInfoText)this.listInfo.createView(R.layout.cstock_infotext);
        localCBlockInfoText.bind(this.listInfo, this.items, this.index, this.text);
        localCBlockInfoText.dataModel = this.listInfo.dataModel;
        // items[index] is read only at click time, so the index must still be inside the array
        // then or this throws.
        localCBlockInfoText.itemName = this.items[this.index].name;
        localCBlockInfoText.currentItem = this.items[this.index];
        localCBlockInfoText.onDataChanged();
        CBlockListInfo.applyTheme(localCBlockInfoText);
    }
}
