/*
 * Handler that shows the history form's trade list when a message arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryHistoryForm;

public final class TradeListHandler extends Handler {
    final QueryHistoryForm trade;

    public TradeListHandler(QueryHistoryForm trade) {
        this.trade = trade;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The list is shown only when it is non-null and non-empty; otherwise the message has no
        // effect.
        if (QueryHistoryForm.getTradeList(trade) != null) {
            if (QueryHistoryForm.getTradeList(trade).size() > 0) {
                QueryHistoryForm.showTradeList(trade, QueryHistoryForm.getTradeList(trade));
            }
        }
    }
}
