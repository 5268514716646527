/*
 * Dialog button listener that opens the system wireless settings and then finishes the nine-grid
 * activity, so leaving the settings screen does not return to that activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import lthj.exchangestock.NineGridActv;

public final class NineGridWirelessSettingsListener implements DialogInterface.OnClickListener {
    final NineGridActv activity;

    public NineGridWirelessSettingsListener(NineGridActv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        activity.startActivity(intent);
        activity.finish();
    }
}
