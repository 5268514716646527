/*
 * Dialog button listener that only sets RESULT_OK on its ToTradeActivity; it does not finish the
 * activity or send anything.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.ToTradeActivity;

public final class ToTradeConfirmListener implements DialogInterface.OnClickListener {

	final ToTradeActivity activity;

	public ToTradeConfirmListener(final ToTradeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
	}
}
