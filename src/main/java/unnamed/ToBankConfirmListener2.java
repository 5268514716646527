/*
 * Sets the ToBankActivity result to -1 (Activity.RESULT_OK) when the dialog button is pressed; the
 * activity is not finished here.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.ToBankActivity;

public final class ToBankConfirmListener2 implements DialogInterface.OnClickListener {
    public ToBankConfirmListener2(ToBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(-1);
    }

    final ToBankActivity activity;
}
