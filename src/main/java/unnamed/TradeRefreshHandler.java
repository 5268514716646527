package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayTrade;

/**
 * Refreshes the trade list on TodayTrade whenever any message arrives.
 */
public final class TradeRefreshHandler extends Handler {
    final TodayTrade trade;

    public TradeRefreshHandler(TodayTrade trade) {
        this.trade = trade;
    }

    @Override
    public final void handleMessage(Message msg) {
        TodayTrade.refreshTrades(trade);
    }
}
