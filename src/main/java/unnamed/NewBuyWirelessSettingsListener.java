/*
 * Dialog button listener that opens the system wireless settings screen through the
 * WIRELESS_SETTINGS intent action. It leaves the buy activity running underneath.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.NewBuyActiv;

public final class NewBuyWirelessSettingsListener implements DialogInterface.OnClickListener {
    final NewBuyActiv activity;

    public NewBuyWirelessSettingsListener(NewBuyActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        activity.startActivity(intent);
    }
}
