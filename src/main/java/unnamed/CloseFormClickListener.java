/*
 * Sets the form's result code to -1, which equals Activity.RESULT_OK, when a dialog button is
 * clicked; the dialog and the button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryHistoryForm;

public final class CloseFormClickListener implements DialogInterface.OnClickListener
{
    final QueryHistoryForm form;
    
    public CloseFormClickListener(final QueryHistoryForm form) {
        super();
        this.form = form;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.form.setResult(-1);
    }
}
