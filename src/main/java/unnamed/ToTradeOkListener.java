/*
 * Dialog button listener that only sets RESULT_OK on the ToTradeActivity, the same effect as
 * ToTradeConfirmListener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.ToTradeActivity;

public final class ToTradeOkListener implements DialogInterface.OnClickListener {

	final ToTradeActivity activity;

	public ToTradeOkListener(final ToTradeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
	}
}
