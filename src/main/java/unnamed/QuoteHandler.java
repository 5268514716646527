/*
 * Handler that unboxes the Integer in a message's obj and passes it with the owning StockMer to
 * the static fillStockList; a message whose obj is null or not an Integer throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.StockMer;

public final class QuoteHandler
        extends Handler
{
    final StockMer owner;

    public QuoteHandler(StockMer mer)
    {
        this.owner = mer;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        StockMer.fillStockList(owner, ((Integer) paramMessage.obj).intValue());
    }
}
