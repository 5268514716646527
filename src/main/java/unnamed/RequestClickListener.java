/*
 * Closes the popup, then builds a VersionRequest, lets PersistentInfo fill it, attaches a 10-byte
 * payload and sends it through primaryResponse on behalf of the login activity.
 */
package unnamed;

import android.view.View;

import norvevia.exch.message.VersionRequest;
import norvevia.exch.ui.TradeLoginActv;

public final class RequestClickListener implements View.OnClickListener {
    public RequestClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();

        VersionRequest rpkt = new VersionRequest();
        PersistentInfo.getInstance().fillRequest(rpkt);
        // The payload is set after fillRequest, so this assignment is the last one to take effect.
        rpkt.payload = new byte[10];

        try {
            PersistentInfo.getInstance().primaryResponse
                    .sendRequest(rpkt, TradeLoginActv.instance);
        } catch (Exception ex) {
            // A send failure is printed and not reported to the user.
            ex.printStackTrace();
        }
    }
}
