package unnamed;

import android.widget.TextView;

import norvevia.exch.ui.QueryHistoryForm;

/**
 * Caches the four text views of a history row so they are not looked up again.
 */
public final class ViewHolder {
    public TextView firstText;
    public TextView fourthText;
    public TextView secondText;
    public TextView thirdText;

    final QueryHistoryForm form;

    public ViewHolder(QueryHistoryForm form) {
        this.form = form;
    }
}
