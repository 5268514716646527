/*
 * Passes a text message to the mediator's listener on the handler's thread. If no listener is set,
 * it first restores the previous one. If neither exists, the text is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SessionMessageHandler extends Handler {
	final ExchMediator mediator;

	SessionMessageHandler(ExchMediator mediator) {
		super();
		this.mediator = mediator;
	}

	@Override
	public final void handleMessage(Message message) {
		String text = (String) message.obj;
		if (this.mediator.listener == null) {
			this.mediator.listener = this.mediator.previousListener;
		}

		if (this.mediator.listener != null) {
			this.mediator.listener.onMessage(text);
		}

	}
}
