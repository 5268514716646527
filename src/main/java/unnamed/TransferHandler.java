package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TransferInfoActivity;

/**
 * Every message, whatever its content, refreshes the transfer view.
 */
public final class TransferHandler extends Handler {

    final TransferInfoActivity transferInfoActv;

    public TransferHandler(TransferInfoActivity transferinfoactivity) {
        super();
        transferInfoActv = transferinfoactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        TransferInfoActivity.refreshView(transferInfoActv);
    }
}
