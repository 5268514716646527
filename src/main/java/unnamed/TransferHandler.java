/*
 * Handler that calls ToTradeActivity.requestTradeData on its activity for any message, whatever
 * its contents, on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.ToTradeActivity;

public final class TransferHandler extends Handler {

    final ToTradeActivity transferInfoActv;

    public TransferHandler(ToTradeActivity transferinfoactivity) {
        super();
        transferInfoActv = transferinfoactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        ToTradeActivity.requestTradeData(transferInfoActv);
    }
}
