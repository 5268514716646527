/*
 * On a dialog button press, sets the ToBankActivity result to -1 (RESULT_OK) and leaves the
 * activity running.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.ToBankActivity;

public final class ToBankOkListener implements DialogInterface.OnClickListener {
    public ToBankOkListener(ToBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(-1);
    }

    final ToBankActivity activity;
}
