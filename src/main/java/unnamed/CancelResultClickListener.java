/*
 * Dialog button listener that only sets the activity result to -1, which is Activity.RESULT_OK. It
 * neither finishes nor dismisses anything.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryMoneyAndStockActivity;

public final class CancelResultClickListener implements DialogInterface.OnClickListener {
	final QueryMoneyAndStockActivity activity;

	public CancelResultClickListener(QueryMoneyAndStockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setResult(-1);
	}
}
