/*
 * Dialog click listener that sets result -1 on the held TodayEntrust for any button pressed.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

public final class OkResultListener implements DialogInterface.OnClickListener {
    final
    TodayEntrust entrust;

    public OkResultListener(TodayEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        entrust.setResult(-1);
    }
}
