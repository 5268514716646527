/*
 * Tab click that binds the list block's second group and sets it up with its title and type code
 * 2. It then clears cancelled, reloads data and selects the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;

final class NiuBoshiClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;

    NiuBoshiClick(CBlockListInfo paramCBlockListInfo)
    {
        this.listInfo = paramCBlockListInfo;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.listInfo.bindSecondGroup();
        this.listInfo.setBlock(this.listInfo.parentBlock, "牛博士", (short)2);
        this.listInfo.cancelled = false;
        this.listInfo.loadData();
        this.listInfo.subTitleBar.selectItem(paramView);
    }
}
