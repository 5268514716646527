/*
 * Dialog button listener that only sets RESULT_OK on its NewBuyActiv, with no submission, so it
 * has the same effect as NewBuyConfirmListener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.NewBuyActiv;

public final class NewBuyResultOkListener implements DialogInterface.OnClickListener {

	final NewBuyActiv activity;

	public NewBuyResultOkListener(final NewBuyActiv activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
	}
}
