/*
 * An Android Handler that keeps a DataReceiver reference and discards every message, since
 * handleMessage is empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SilentHandler extends Handler {
    final DataReceiver receiver;

    SilentHandler(DataReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
