/*
 * Handler that calls requestData on its CheckRecordActivity for every message and ignores the
 * message's contents.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.CheckRecordActivity;

public final class CheckRecordHandler extends Handler {

	final CheckRecordActivity activity;

	public CheckRecordHandler(final CheckRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.requestData();
	}
}
