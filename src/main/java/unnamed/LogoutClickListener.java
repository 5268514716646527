/*
 * Dialog click listener that, for any button, resets the primary response state and clears the
 * dirty flag on the PersistentInfo singleton, sends NineGridActv.instance to its login step, then
 * dismisses the TradeLoginActv progress indicator.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.TradeLoginActv;

final class LogoutClickListener implements DialogInterface.OnClickListener
{
    final ExchMediator owner;

    LogoutClickListener(ExchMediator mediator)
    {
        this.owner = mediator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt)
    {
        PersistentInfo.getInstance().primaryResponse.resetState();
        PersistentInfo.getInstance().isDirty = false;
        // Both static activity instances must be non-null here, or the click throws.
        NineGridActv.instance.goToLogin();
        TradeLoginActv.instance.dismissProgress();
    }
}
