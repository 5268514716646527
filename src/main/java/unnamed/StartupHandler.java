/*
 * Handler that routes messages to the held TradeLoginActv. Code 1 shows a message dialog with id 7
 * and TradeConstants.disclaimerText, code 2 shows notices, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;

public final class StartupHandler extends Handler {

    final
    TradeLoginActv activity;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper.
     */
    public StartupHandler(TradeLoginActv activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showMessageDialog(Integer.valueOf(7), "免责条款",
                        TradeConstants.disclaimerText);
                break;
            case 2:
                TradeLoginActv.showNotices(activity);
                break;
        }
    }
}
