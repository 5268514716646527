/*
 * Opens the system wireless settings screen for any button click, using the action string behind
 * Settings.ACTION_WIRELESS_SETTINGS. The form starts the activity, and if no activity handles that
 * action, startActivity throws ActivityNotFoundException.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.QueryHistoryForm;

public final class WirelessSettingsClickListener3 implements DialogInterface.OnClickListener
{
    final QueryHistoryForm form;
    
    public WirelessSettingsClickListener3(final QueryHistoryForm form) {
        super();
        this.form = form;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        this.form.startActivity(intent);
    }
}
