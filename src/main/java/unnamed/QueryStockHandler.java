/*
 * Fills the stock list when any message arrives, ignoring its contents. It fetches rows through
 * QueryStock.getRows and does nothing when they are null or empty, so populateListFrom only ever
 * sees at least one row.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryStock;

public final class QueryStockHandler extends Handler
{
    final QueryStock stock;
    
    public QueryStockHandler(final QueryStock stock) {
        super();
        this.stock = stock;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        if (QueryStock.getRows(this.stock) != null && QueryStock.getRows(this.stock).size() > 0) {
            QueryStock.populateListFrom(this.stock, QueryStock.getRows(this.stock));
        }
    }
}
