package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryHistoryForm;

/**
 * Refreshes the trade list on QueryHistoryForm whenever any message arrives.
 */
public final class TradeRefreshHandler extends Handler {
    final QueryHistoryForm trade;

    public TradeRefreshHandler(QueryHistoryForm trade) {
        this.trade = trade;
    }

    @Override
    public final void handleMessage(Message msg) {
        QueryHistoryForm.refreshTrades(trade);
    }
}
