/*
 * Dialog button listener that opens the system wireless settings through the WIRELESS_SETTINGS
 * action. Unlike the nine-grid listener, it leaves the form running.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.QueryHistoryForm;

public final class TradeWirelessSettingsListener implements DialogInterface.OnClickListener {
    final QueryHistoryForm trade;

    public TradeWirelessSettingsListener(QueryHistoryForm trade) {
        this.trade = trade;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        trade.startActivity(intent);
    }
}
