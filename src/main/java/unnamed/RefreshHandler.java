/*
 * Handler that calls the static StockMer.requestStockList for its owner on every message, ignoring
 * the message's contents.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.StockMer;

public final class RefreshHandler extends Handler
{
    final StockMer owner;

    public RefreshHandler(StockMer mer)
    {
        this.owner = mer;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        StockMer.requestStockList(owner);
    }
}
