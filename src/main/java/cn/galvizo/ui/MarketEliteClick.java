package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Opens a title view for the market elite section with code 400.
 */
final class MarketEliteClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;

    MarketEliteClick(CBlockListInfo paramCBlockListInfo)
    {
        this.listInfo = paramCBlockListInfo;
    }

    @Override
    public final void onClick(View paramView)
    {
        CBlockInfoTitle localCBlockInfoTitle = (CBlockInfoTitle)this.listInfo.createView(R.layout.cstock_infotitle);
        localCBlockInfoTitle.setup(this.listInfo.parentBlock, "操盘精灵", (short)400);
        // When shared items are already cached, they are shown directly and loading is marked
        // cancelled and finished, so no fresh load is needed.
        if (CBlockListInfo.blockItems.size() > 0)
        {
            localCBlockInfoTitle.setItems(CBlockListInfo.blockItems);
            localCBlockInfoTitle.cancelled = true;
            localCBlockInfoTitle.loadingFlag = false;
        }
        localCBlockInfoTitle.setOrientation(LinearLayout.VERTICAL);
        CBlockListInfo.applyTheme(localCBlockInfoTitle);
        this.listInfo.subTitleBar.selectItem(paramView);
    }
}
