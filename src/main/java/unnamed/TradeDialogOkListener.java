/*
 * Dialog button listener that sets the history form's result code to -1, the value of
 * Activity.RESULT_OK. Both arguments are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryHistoryForm;

public final class TradeDialogOkListener implements DialogInterface.OnClickListener {
    final QueryHistoryForm trade;

    public TradeDialogOkListener(QueryHistoryForm trade) {
        this.trade = trade;
    }

    @Override
    public final void onClick(DialogInterface d, int r) {
        trade.setResult(-1);
    }
}
