/*
 * Dialog button listener that starts the system wireless settings screen through the
 * android.settings.WIRELESS_SETTINGS action, using the given activity. Nothing else changes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.QueryMoneyAndStockActivity;

public final class WirelessSettingsClickListener2 implements DialogInterface.OnClickListener {
	final QueryMoneyAndStockActivity activity;

	public WirelessSettingsClickListener2(QueryMoneyAndStockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		this.activity.startActivity(intent);
	}
}
