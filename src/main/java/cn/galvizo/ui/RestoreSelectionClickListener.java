/*
 * When the dialog is confirmed, the block's displayItems are refilled from the shared
 * CommonUtil.historyByName list, the block is hidden and hasData is cleared.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.FieldInfo;

final class RestoreSelectionClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CBlockAddZXG block;

    RestoreSelectionClickListener(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // A null dialog is tolerated.
        if(dialoginterface != null)
            dialoginterface.dismiss();
        if(block.displayItems != null)
        {
            block.displayItems.removeAllElements();
            // Entries are copied by reference, so displayItems and historyByName hold the same
            // FieldInfo objects afterwards.
            int j = CommonUtil.historyByName.size();
            int k = 0;
            while(k < j) 
            {
                FieldInfo fieldinfo = (FieldInfo)CommonUtil.historyByName.elementAt(k);
                block.displayItems.addElement(fieldinfo);
                k++;
            }
        }
        block.onHide();
        block.hasData = false;
    }
}
