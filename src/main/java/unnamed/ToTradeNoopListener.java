/*
 * Dialog button listener that holds a ToTradeActivity but ignores clicks, so the dialog's own
 * handling is the only effect.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.ToTradeActivity;

public final class ToTradeNoopListener implements DialogInterface.OnClickListener {

	final ToTradeActivity activity;

	public ToTradeNoopListener(final ToTradeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
