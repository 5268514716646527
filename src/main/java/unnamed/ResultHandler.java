/*
 * Handler that stores the ProtocolMessage in message.obj as QuoteMediator's current request and
 * passes it to onResult. currentCallback must already be set, because no fallback is tried.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

    final QuoteMediator dataHub;

    ResultHandler(QuoteMediator datahub) {
        super();
        dataHub = datahub;
    }

    @Override
    public final void handleMessage(Message message) {
        dataHub.currentRequest = (ProtocolMessage) message.obj;
        dataHub.currentCallback.onResult(dataHub.currentRequest);
    }
}
