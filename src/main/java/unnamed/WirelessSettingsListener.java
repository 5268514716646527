package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.ToBankActivity;
import norvevia.exch.ui.TodayEntrust;

/**
 * Opens the system wireless settings so the user can restore connectivity.
 */
public final class WirelessSettingsListener implements DialogInterface.OnClickListener {
    public WirelessSettingsListener(ToBankActivity activity) {
        this.activity = activity;
        this.entrust = null;
    }

    final
    TodayEntrust entrust;

    public WirelessSettingsListener(TodayEntrust entrust) {
        this.entrust = entrust;
        this.activity = null;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens the system wireless settings screen; this activity is left running underneath it.
        // This action string is the value of Settings.ACTION_WIRELESS_SETTINGS.
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        if (entrust != null) {
            entrust.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    final ToBankActivity activity;
}
