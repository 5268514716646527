/*
 * Dialog button listener that sets the information activity's result code to -1, the value of
 * Activity.RESULT_OK, without finishing the activity.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.InformationActv;

public final class InformationOkListener implements DialogInterface.OnClickListener {
    final InformationActv activity;

    public InformationOkListener(InformationActv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(-1);
    }
}
