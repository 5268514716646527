/*
 * Tab click that opens an info title view with type code 400 under the list's parent block. It
 * then lays the view out vertically, themes it and selects the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

final class MarketEliteClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;

    MarketEliteClick(CBlockListInfo listBlock)
    {
        this.listInfo = listBlock;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoTitle infoTitle = (CBlockInfoTitle)this.listInfo.createView(R.layout.cstock_infotitle);
        infoTitle.setup(this.listInfo.parentBlock, "操盘精灵", (short)400);
        // When the shared static blockItems already holds entries, they are handed to the new
        // view, which is then marked cancelled with loadingFlag off.
        if (CBlockListInfo.blockItems.size() > 0)
        {
            infoTitle.setItems(CBlockListInfo.blockItems);
            infoTitle.cancelled = true;
            infoTitle.loadingFlag = false;
        }
        infoTitle.setOrientation(LinearLayout.VERTICAL);
        CBlockListInfo.applyTheme(infoTitle);
        this.listInfo.subTitleBar.selectItem(view);
    }
}
