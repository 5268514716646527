/*
 * On confirm, sets isAccType in PersistentInfo, closes the popup, saves the config and then shows
 * the notices.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class ConfirmClickListener2 implements View.OnClickListener {
    public ConfirmClickListener2(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        PersistentInfo.getInstance().isAccType = true;

        // Errors from dismissing or saving are ignored silently, so the notices are shown even
        // when the save fails.
        try {
            this.activity.popupWindow.dismiss();
            PersistentInfo.getInstance().saveConfig();
        } catch (Exception e) {
        }

        TradeLoginActv.showNotices(this.activity);
    }
}
