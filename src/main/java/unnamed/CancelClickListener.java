/*
 * Dialog button handler that sets result code 0, which is Activity.RESULT_CANCELED, on the sell
 * activity. It does not finish the activity itself.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.NewSellActiv;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final NewSellActiv activity;

    public CancelClickListener(NewSellActiv newfrastactivity) {
        activity = newfrastactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.setResult(0);
    }
}
