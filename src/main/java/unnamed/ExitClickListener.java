/*
 * Dialog click listener that hides the loading indicator of the static frameActivity.instance,
 * whatever button was pressed; that instance must be non-null when the click arrives.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

final class ExitClickListener
        implements DialogInterface.OnClickListener
{
    final ExchMediator owner;

    ExitClickListener(ExchMediator mediator)
    {
        this.owner = mediator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt)
    {
        frameActivity.instance.hideLoading();
    }
}
