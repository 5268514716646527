/*
 * Handler tied to a frameActivity whose handleMessage is empty, so every message posted to it has
 * no effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.frameActivity;

public final class FrameMessageHandler extends Handler {

	final frameActivity activity;

	public FrameMessageHandler(final frameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
	}
}
