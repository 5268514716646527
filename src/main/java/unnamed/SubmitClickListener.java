/*
 * Dialog button handler that sets result code -1, which is Activity.RESULT_OK, on the sell
 * activity and then submits the sell order through NewSellActiv.submitSellOrder.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.NewSellActiv;

public final class SubmitClickListener implements android.content.DialogInterface.OnClickListener {
    final NewSellActiv activity;

    public SubmitClickListener(NewSellActiv newfrastactivity) {
        activity = newfrastactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.setResult(-1);
        NewSellActiv.submitSellOrder(activity);
    }
}
