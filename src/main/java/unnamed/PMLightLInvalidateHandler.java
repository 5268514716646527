package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.PMLightL;

/**
 * On any message, invalidates only a fixed rectangle at the top-left of the PMLightL view, 480
 * wide and 25 high, instead of the whole view.
 */
public final class PMLightLInvalidateHandler extends Handler {

	final PMLightL owner;

	public PMLightLInvalidateHandler(final PMLightL propMonitor) {
		super();
		this.owner = propMonitor;
	}

	@Override
	public void handleMessage(Message message) {
		Rect rc = new Rect(0, 0, 480, 25);
		owner.invalidate(rc);
	}
}
