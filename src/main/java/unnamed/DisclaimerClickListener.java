/*
 * Closes the popup, then opens a message dialog of type 6 showing the disclaimer text from
 * TradeConstants.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class DisclaimerClickListener implements View.OnClickListener {
    public DisclaimerClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();

        this.activity.showMessageDialog(Integer.valueOf(6), "免责条款",
                TradeConstants.disclaimerText);
    }
}
