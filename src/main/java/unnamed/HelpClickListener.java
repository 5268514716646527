/*
 * Closes the popup, then opens a message dialog of type 6 showing the trade help text from
 * TradeConstants.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class HelpClickListener implements View.OnClickListener {
    public HelpClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();
        this.activity.showMessageDialog(Integer.valueOf(6), "交易帮助",
                TradeConstants.tradeHelpText);
    }
}
