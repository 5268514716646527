/*
 * Handler that sends the buy activity's buy request for every message it receives, ignoring the
 * message contents.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.NewBuyActiv;

public final class NewBuyRefreshHandler extends Handler {
    final NewBuyActiv activity;

    public NewBuyRefreshHandler(NewBuyActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        NewBuyActiv.sendBuyRequest(activity);
    }
}
