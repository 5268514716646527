/*
 * Click listener that closes the login activity's popup window and then calls the activity's
 * broker-version refresh.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class LoginDismissListener implements View.OnClickListener {
    final TradeLoginActv activity;

    public LoginDismissListener(TradeLoginActv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.popupWindow.dismiss();
        PersistentInfo info = PersistentInfo.getInstance();
        // The refresh is skipped when the shared PersistentInfo singleton has a null
        // brokerVersion.
        if (info.brokerVersion != null) {
            TradeLoginActv.refreshBrokerVersion(activity);
        }
    }
}
