/*
 * Tab click that inflates an info title view and sets it up under the list's parent block with a
 * fixed title and type code 300. It then lays the view out vertically, applies the theme and
 * selects the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

final class LiveBroadcastClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;

    LiveBroadcastClick(CBlockListInfo listBlock)
    {
        this.listInfo = listBlock;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoTitle infoTitle = (CBlockInfoTitle)this.listInfo.createView(R.layout.cstock_infotitle);
        infoTitle.setup(this.listInfo.parentBlock, "股市直播", (short)300);
        infoTitle.setOrientation(LinearLayout.VERTICAL);
        CBlockListInfo.applyTheme(infoTitle);
        this.listInfo.subTitleBar.selectItem(view);
    }
}
