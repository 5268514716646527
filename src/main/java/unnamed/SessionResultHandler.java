/*
 * Stores the request from message.obj on the mediator, even when no listener is set, and then
 * passes it to the listener if one exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SessionResultHandler extends Handler {
	final ExchMediator mediator;

	SessionResultHandler(ExchMediator mediator) {
		super();
		this.mediator = mediator;
	}

	@Override
	public final void handleMessage(Message message) {
		this.mediator.request = (BaseRequest) message.obj;
		if (this.mediator.listener != null) {
			this.mediator.listener.onResult(this.mediator.request);
		}

	}
}
