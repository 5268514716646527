package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.ToBankActivity;

public final class WirelessSettingsListener implements DialogInterface.OnClickListener {
    public WirelessSettingsListener(ToBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens the system wireless settings screen; this activity is left running underneath it.
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        activity.startActivity(intent);
    }

    final ToBankActivity activity;
}
