/*
 * On a dialog button press, asks the login activity to open the stock market, finishes the
 * NineGridActv screen if one is recorded, and then finishes the login activity.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.TradeLoginActv;

public final class ExitDialogClickListener2 implements
        DialogInterface.OnClickListener {
    public ExitDialogClickListener2(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.openStockMarket();

        // The static instance may be null, so the check keeps finish from being called on null.
        if (NineGridActv.instance != null) {
            NineGridActv.instance.finish();
        }

        this.activity.finish();
    }
}
