/*
 * Sets the form's result code to -1, the value of Activity.RESULT_OK, for any button click on the
 * dialog, the same as CloseFormClickListener.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryHistoryForm;

public final class DismissFormClickListener implements DialogInterface.OnClickListener
{
    final QueryHistoryForm form;
    
    public DismissFormClickListener(final QueryHistoryForm form) {
        super();
        this.form = form;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.form.setResult(-1);
    }
}
