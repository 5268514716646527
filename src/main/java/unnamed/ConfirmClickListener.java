/*
 * Dialog button handler that sets result code -1, which is Activity.RESULT_OK, on the sell
 * activity. It does not finish the activity itself.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.NewSellActiv;

public final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final NewSellActiv activity;

    public ConfirmClickListener(NewSellActiv newsellactivity) {
        activity = newsellactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.setResult(-1);
    }
}
