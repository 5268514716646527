/*
 * Thread that posts one empty Message to the check-record activity's handler, so the follow-up
 * work runs on that handler's thread.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.CheckRecordActivity;

public final class SendMessageThread extends Thread {
	final CheckRecordActivity activity;

	public SendMessageThread(CheckRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		CheckRecordActivity.getHandler(activity).sendMessage(message);
	}
}
