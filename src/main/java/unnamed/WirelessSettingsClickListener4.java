/*
 * Dialog button handler that opens the system wireless settings screen from the sell activity
 * through the android.settings.WIRELESS_SETTINGS action. It sets no result.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.NewSellActiv;

public final class WirelessSettingsClickListener4 implements android.content.DialogInterface.OnClickListener {
    final NewSellActiv activity;

    public WirelessSettingsClickListener4(NewSellActiv newfrastactivity) {
        activity = newfrastactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        activity.startActivity(intent);
    }
}
