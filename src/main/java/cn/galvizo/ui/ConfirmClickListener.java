/*
 * When the dialog is confirmed, the search block's selected result becomes the block's pending
 * goods id. The first goods id is then either applied with updateZxg or handed to the status
 * dialog, and the dialog is dismissed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.FieldInfo;

final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CBlockAddZXG block;

    ConfirmClickListener(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(block.goodsIds != null)
            block.goodsIds.removeAllElements();
        // The selection index is bounds-checked before use and reset to 0 afterwards, so an index
        // left from an earlier, longer result list cannot be used again.
        if(block.searchBlock.results != null && block.searchBlock.results.length > 0 && block.searchBlock.selectedIndex5 < block.searchBlock.results.length)
        {
            FieldInfo fieldinfo = block.searchBlock.results[block.searchBlock.selectedIndex5];
            if (fieldinfo != null)
                block.addGoodsWithName(fieldinfo.id, fieldinfo.label);
            block.searchBlock.selectedIndex5 = 0;
        }
        // Only the first goods id is used, and only when isAlreadyAdded rejects it. With an empty
        // user name or a zero timeZoneOffset, the update runs directly with code 1 and the block
        // hides; otherwise the status dialog is shown.
        if(block.goodsIds != null && block.goodsIds.size() > 0 && !block.isAlreadyAdded(((Integer)block.goodsIds.elementAt(0)).intValue()))
            if(CommonUtil.userName.length() <= 0 || CommonUtil.timeZoneOffset == 0)
            {
                block.updateZxg(((Integer)block.goodsIds.elementAt(0)).intValue(), block.lastKeyword, (short)1);
                block.onHide();
            } else
            {
                block.showStatusDialog();
            }
        // The dialog is dismissed on every path, including when nothing was added.
        dialoginterface.dismiss();
    }
}
