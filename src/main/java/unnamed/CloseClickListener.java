/*
 * Closes the login screen's popup window when clicked and changes nothing else.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class CloseClickListener implements View.OnClickListener {
    public CloseClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();
    }
}
