/*
 * On any dialog button press, opens the system wireless settings screen from the StockMer activity
 * using the settings action string; the dialog and the activity are left as they are.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.StockMer;

public final class WirelessSettingsListener2 implements
        DialogInterface.OnClickListener {
    public WirelessSettingsListener2(StockMer activ) {
        this.mer = activ;
    }

    final StockMer mer;

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");

        this.mer.startActivity(intent);
    }
}
