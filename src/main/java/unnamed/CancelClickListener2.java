/*
 * Closes the login screen's popup window when clicked and changes no other state.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class CancelClickListener2 implements View.OnClickListener {
    public CancelClickListener2(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();
    }
}
