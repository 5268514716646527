package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayTrade;

/**
 * Shows the trade list only when it exists and holds at least one entry.
 */
public final class TradeListHandler extends Handler {
    final TodayTrade trade;

    public TradeListHandler(TodayTrade trade) {
        this.trade = trade;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (TodayTrade.getTradeList(trade) != null) {
            if (TodayTrade.getTradeList(trade).size() > 0) {
                TodayTrade.showTradeList(trade, TodayTrade.getTradeList(trade));
            }
        }
    }
}
