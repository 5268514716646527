/*
 * Dialog button listener that only sets RESULT_OK on its TradeLoginActv; it neither finishes the
 * activity nor reads the login fields.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public final class TradeLoginDialogListener implements DialogInterface.OnClickListener {

	final TradeLoginActv activity;

	public TradeLoginDialogListener(final TradeLoginActv activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
	}
}
