/*
 * Dialog button listener that does nothing on click, and the activity it keeps is never read.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.ToBankActivity;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
	final ToBankActivity activity;

	public NoOpClickListener(ToBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
