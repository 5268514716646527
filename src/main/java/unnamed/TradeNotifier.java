package unnamed;

import android.os.Message;

import norvevia.exch.ui.TodayTrade;

/**
 * Posts one empty message to the trade screen's handler from a background thread.
 */
public final class TradeNotifier extends Thread {
    final TodayTrade trade;

    public TradeNotifier(TodayTrade trade) {
        super();
        this.trade = trade;
    }

    @Override
    public final void run() {
        // The message has what set to 0; the handler acts on its arrival alone.
        Message message = new Message();
        TodayTrade.getHandler(this.trade).sendMessage(message);
    }
}
