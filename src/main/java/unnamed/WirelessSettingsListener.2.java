package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.TodayEntrust;

/**
 * Opens the system wireless settings so the user can restore connectivity.
 */
public final class WirelessSettingsListener implements DialogInterface.OnClickListener {

    final
    TodayEntrust entrust;

    public WirelessSettingsListener(TodayEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This action string is the value of Settings.ACTION_WIRELESS_SETTINGS.
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        entrust.startActivity(intent);
    }
}
