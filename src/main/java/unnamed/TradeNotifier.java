/*
 * A thread that, when run, sends one empty Message to the Handler that QueryHistoryForm.getHandler
 * returns for the given form, then ends.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.QueryHistoryForm;

public final class TradeNotifier extends Thread {
    final QueryHistoryForm trade;

    public TradeNotifier(QueryHistoryForm trade) {
        super();
        this.trade = trade;
    }

    @Override
    public final void run() {
        Message message = new Message();
        QueryHistoryForm.getHandler(this.trade).sendMessage(message);
    }
}
