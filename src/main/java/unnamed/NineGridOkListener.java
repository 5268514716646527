/*
 * Dialog button listener that sets the nine-grid activity's result code to -1, the value of
 * Activity.RESULT_OK, without finishing the activity.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

public final class NineGridOkListener implements DialogInterface.OnClickListener {
    final NineGridActv activity;

    public NineGridOkListener(NineGridActv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(-1);
    }
}
