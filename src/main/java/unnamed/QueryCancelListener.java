/*
 * Sets the query screen's result to -1 (Activity.RESULT_OK) when the dialog button is pressed,
 * without finishing the screen.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryMoneyAndStockActivity;

public final class QueryCancelListener implements DialogInterface.OnClickListener {
    public QueryCancelListener(QueryMoneyAndStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(-1);
    }

    final QueryMoneyAndStockActivity activity;
}
