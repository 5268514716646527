/*
 * Handles every message the same way, whatever its what field: it closes the progress display and
 * shows a network-timeout alert asking the user to retry.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;

public final class TimeoutHandler extends Handler {
    public TimeoutHandler(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void handleMessage(Message msg) {
        this.activity.dismissProgress();
        this.activity.showAlertMessage("网络超时，请重试!");
    }
}
