/*
 * Confirm listener that sets the activity result to -1 (Activity.RESULT_OK) and then asks the
 * activity to send the transfer request.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.ToBankActivity;

public final class ToBankConfirmListener implements DialogInterface.OnClickListener {
	final ToBankActivity activity;

	public ToBankConfirmListener(ToBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setResult(-1);
		this.activity.requestTransfer();
	}
}
