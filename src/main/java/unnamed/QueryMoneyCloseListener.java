/*
 * Dialog button listener that only sets the activity result to -1 (Activity.RESULT_OK) on click.
 * It leaves the activity open.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryMoneyActivity;

public final class QueryMoneyCloseListener implements DialogInterface.OnClickListener {
	final QueryMoneyActivity activity;

	public QueryMoneyCloseListener(QueryMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setResult(-1);
	}
}
