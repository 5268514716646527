/*
 * Dialog click listener that sets result -1 on the held TodayEntrust and then calls its
 * queryEntrust, in that order, for any button.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

public final class ConfirmFinishListener implements DialogInterface.OnClickListener {
    final
    TodayEntrust entrust;

    public ConfirmFinishListener(TodayEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        entrust.setResult(-1);
        entrust.queryEntrust();
    }
}
