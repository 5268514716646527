/*
 * Dialog click listener that holds a frameActivity but does nothing on click, so the button has no
 * action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public final class FrameCancelListener implements DialogInterface.OnClickListener {

	final frameActivity activity;

	public FrameCancelListener(final frameActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
