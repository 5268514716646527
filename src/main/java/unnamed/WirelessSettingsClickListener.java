/*
 * Dialog click listener that, for any button, opens the system wireless settings screen from the
 * owning QueryMoneyActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.QueryMoneyActivity;

public final class WirelessSettingsClickListener
        implements DialogInterface.OnClickListener
{
    final QueryMoneyActivity owner;

    public WirelessSettingsClickListener(QueryMoneyActivity activity)
    {
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt)
    {
        // The screen is named by its action string alone; if no activity handles it, startActivity
        // throws ActivityNotFoundException.
        Intent localIntent = new Intent(
                "android.settings.WIRELESS_SETTINGS");
        owner.startActivity(localIntent);
    }
}
