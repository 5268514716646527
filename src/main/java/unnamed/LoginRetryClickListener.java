/*
 * Dialog click listener that dismisses the progress indicator of the static
 * TradeLoginActv.instance for any button; that instance must be non-null when the dialog is
 * clicked.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

final class LoginRetryClickListener
        implements DialogInterface.OnClickListener
{
    final ExchMediator owner;

    LoginRetryClickListener(ExchMediator mediator)
    {
        this.owner = mediator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt)
    {
        TradeLoginActv.instance.dismissProgress();
    }
}
