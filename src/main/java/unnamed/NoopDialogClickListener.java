/*
 * A dialog button listener whose onClick does nothing, so pressing the button only lets the dialog
 * close.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    public NoopDialogClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(DialogInterface dialog, int which) {
    }
}
