/*
 * On a dialog click, opens the system wireless settings screen from the ToTradeActivity using a
 * Settings.ACTION_WIRELESS_SETTINGS intent; the activity is not finished.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import norvevia.exch.ui.ToTradeActivity;

public final class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {

	final ToTradeActivity activity;

	public OpenWirelessSettingsListener(final ToTradeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}
}
