/*
 * Dialog button listener that sets the history form's result code to -1, the value of
 * Activity.RESULT_OK, ignoring the dialog and the button.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryHistoryForm;

public final class TradeCloseListener implements DialogInterface.OnClickListener {
    final QueryHistoryForm trade;

    public TradeCloseListener(QueryHistoryForm trade) {
        this.trade = trade;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        trade.setResult(-1);
    }
}
