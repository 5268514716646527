/*
 * Tab click that binds the list block's first group and sets it up with its title and type code 1.
 * It then clears cancelled, reloads data and selects the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;

final class FeaturedNewsClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;

    FeaturedNewsClick(CBlockListInfo paramCBlockListInfo)
    {
        this.listInfo = paramCBlockListInfo;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.listInfo.bindFirstGroup();
        this.listInfo.setBlock(this.listInfo.parentBlock, "精品资讯", (short)1);
        this.listInfo.cancelled = false;
        this.listInfo.loadData();
        this.listInfo.subTitleBar.selectItem(paramView);
    }
}
