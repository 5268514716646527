/*
 * Dialog button listener that sets the activity result to -1 (Activity.RESULT_OK) on click. It
 * does not finish or dismiss anything.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryMoneyActivity;

public final class QueryMoneyCancelListener implements DialogInterface.OnClickListener {
	final QueryMoneyActivity activity;

	public QueryMoneyCancelListener(QueryMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setResult(-1);
	}
}
