package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayTrade;

/**
 * Sets the result to -1 (RESULT_OK) when the dialog button is pressed.
 */
public final class TradeCloseListener implements DialogInterface.OnClickListener {
    final TodayTrade trade;

    public TradeCloseListener(TodayTrade trade) {
        this.trade = trade;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        trade.setResult(-1);
    }
}
