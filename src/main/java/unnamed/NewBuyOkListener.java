/*
 * Sets RESULT_OK on the NewBuyActiv first and then calls the static NewBuyActiv.submitOrder with
 * it, so this button both records the result and submits.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.NewBuyActiv;

public final class NewBuyOkListener implements DialogInterface.OnClickListener {

	final NewBuyActiv activity;

	public NewBuyOkListener(final NewBuyActiv activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		NewBuyActiv.submitOrder(activity);
	}
}
