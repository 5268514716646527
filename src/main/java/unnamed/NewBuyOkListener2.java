/*
 * Dialog button listener that sets the buy activity's result code to -1, the value of
 * Activity.RESULT_OK. Both dialog arguments are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.NewBuyActiv;

public final class NewBuyOkListener2 implements DialogInterface.OnClickListener {
    final NewBuyActiv activity;

    public NewBuyOkListener2(NewBuyActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int r) {
        activity.setResult(-1);
    }
}
