/*
 * Applies the block's pending changes first, then empties its goods ids and refreshes the list.
 */
package cn.galvizo.ui;

final class ResetRunnable
    implements Runnable
{

    final CBlockAddZXG block;

    ResetRunnable(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void run()
    {
        CBlockAddZXG.applyPendingChanges(block);
        block.goodsIds.removeAllElements();
        block.refreshList();
    }
}
