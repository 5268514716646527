/*
 * Runnable that hides the list block's progress indicator, passing false, and then calls its
 * onHide, in that order.
 */
package cn.galvizo.ui;

final class ListRefreshRunnable
    implements Runnable
{
    final CBlockListInfo listInfo;

    ListRefreshRunnable(CBlockListInfo paramCBlockListInfo)
    {
        this.listInfo = paramCBlockListInfo;
    }

    @Override
    public final void run()
    {
        this.listInfo.hideProgress(false);
        this.listInfo.onHide();
    }
}
