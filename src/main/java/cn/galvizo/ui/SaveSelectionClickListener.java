/*
 * Only when the block has unsaved changes (hasData), CommonUtil.historyByName is replaced with the
 * block's current displayItems, and the change is then committed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.FieldInfo;

final class SaveSelectionClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CBlockAddZXG block;

    SaveSelectionClickListener(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(block.hasData)
        {
            // Entries are copied by reference in their current display order.
            CommonUtil.historyByName.removeAllElements();
            int j = block.displayItems.size();
            int k = 0;
            while(k < j) 
            {
                FieldInfo fieldinfo = (FieldInfo)block.displayItems.elementAt(k);
                CommonUtil.historyByName.addElement(fieldinfo);
                k++;
            }
            // With an empty user name or a zero timeZoneOffset, the changes are applied locally
            // through applyPendingChanges; otherwise saveAndShowStatus runs.
            if(CommonUtil.userName.length() <= 0 || CommonUtil.timeZoneOffset == 0)
                CBlockAddZXG.applyPendingChanges(block);
            else
                block.saveAndShowStatus();
            // Clearing hasData makes a second confirm do nothing until another change sets it
            // again.
            block.hasData = false;
        }
    }
}
