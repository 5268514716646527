/*
 * Handler that passes the error string in message.obj to QuoteMediator's current callback. If no
 * current callback is set, it first takes the pending one, and if that is null too the message is
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final QuoteMediator dataHub;

    MessageHandler(QuoteMediator datahub) {
        super();
        dataHub = datahub;
    }

    @Override
    public final void handleMessage(Message message) {
        String s = (String) message.obj;
        if (dataHub.currentCallback == null) {
            dataHub.currentCallback = dataHub.pendingCallback;
        }
        if (dataHub.currentCallback != null) {
            dataHub.currentCallback.onError(s);
        }
    }
}
