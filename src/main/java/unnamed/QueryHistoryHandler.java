/*
 * Calls the form's requestTodayData for every message, whatever its what code or payload, on the
 * thread whose Looper was current when the handler was built.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryHistoryForm;

public final class QueryHistoryHandler extends Handler
{
    final QueryHistoryForm form;
    
    public QueryHistoryHandler(final QueryHistoryForm form) {
        super();
        this.form = form;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.form.requestTodayData();
    }
}
