/*
 * Handler that reloads the information activity's page for every message it receives, ignoring the
 * message's what, arg and obj values.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.InformationActv;

public final class InformationRefreshHandler extends Handler {
    final InformationActv activity;

    public InformationRefreshHandler(InformationActv activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        InformationActv.loadPage(activity);
    }
}
