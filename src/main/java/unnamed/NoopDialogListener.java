/*
 * Stateless dialog click listener that ignores every click.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoopDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// noop
	}
}
