/*
 * Groups four public TextView slots, set by callers, with the QueryHistoryForm given to the
 * constructor.
 */
package unnamed;

import android.widget.TextView;

import norvevia.exch.ui.QueryHistoryForm;

public final class ViewHolder {
    public TextView titleView;
    public TextView rightView;
    public TextView leftView;
    public TextView centerView;

    final QueryHistoryForm form;

    public ViewHolder(QueryHistoryForm form) {
        this.form = form;
    }
}
