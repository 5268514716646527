/*
 * Keeps the block's displayItems and listData in the same order when a row is moved from one
 * position to another. It then notifies the adapter and sets hasData, which the save and restore
 * dialogs act on.
 */
package cn.galvizo.ui;

import java.util.HashMap;
import java.util.Vector;

import cn.galvizo.ctrl.ListEventListener;
import cn.galvizo.data.FieldInfo;

final class ZxgReorderListener
    implements ListEventListener
{

    final CBlockAddZXG block;

    ZxgReorderListener(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void onBackPressed()
    {
        // The result of isBackHandled is ignored.
        block.isBackHandled();
    }

    public final void onItemMove(int i, int j)
    {
        Vector vector = block.displayItems;
        int k = vector.size();
        // Both indices are checked only against displayItems' size, so listData must be at least
        // as long. A null listData makes the move a no-op.
        if(i < 0 || i >= k || j < 0 || j >= k || block.listData == null)
            return;
        if(i != j)
        {
            // Removing and then inserting shifts the rows in between: moving 0 to 2 in [A, B, C]
            // gives [B, C, A].
            FieldInfo fieldinfo = (FieldInfo)vector.remove(i);
            vector.insertElementAt(fieldinfo, j);
            HashMap hashmap = (HashMap)block.listData.remove(i);
            block.listData.add(j, hashmap);
            block.listAdapter.notifyDataSetChanged();
            // A move onto the same position changes nothing and leaves hasData as it was.
            block.hasData = true;
        }
    }
}
