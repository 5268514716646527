/*
 * Hides the bargain block's progress, reloads it with onLoad, then requests layout and a redraw so
 * the reloaded content is shown.
 */
package cn.galvizo.ui;

final class RefreshBargainRunnable
    implements Runnable
{

    final CBlockBargain bargain;

    RefreshBargainRunnable(CBlockBargain cblockbargain)
    {
        bargain = cblockbargain;
    }

    public final void run()
    {
        bargain.hideProgress(false);
        bargain.onLoad();
        bargain.requestLayout();
        bargain.invalidate();
    }
}
