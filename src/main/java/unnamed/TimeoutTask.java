package unnamed;

import norvevia.exch.ui.StockMer;

/**
 * closes the progress dialog and reports a network timeout
 */
public final class TimeoutTask
        implements Runnable
{
    final StockMer owner;

    public TimeoutTask(StockMer mer)
    {
        this.owner = mer;
    }

    /**
     * Acts only while a progress dialog is present, so a timeout after dismissal does nothing.
     */
    @Override
    public final void run()
    {
        if (owner.progressDialog != null)
        {
            owner.dismissProgress();
            owner.showMessage("网络超时，请重新获取!");
        }
    }
}
