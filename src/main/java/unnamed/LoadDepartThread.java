/*
 * Thread whose only work is to send one empty Message to the handler that
 * LoadDepart.getLoadHandler returns for its activity.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.LoadDepart;

public final class LoadDepartThread extends Thread {

	final LoadDepart activity;

	public LoadDepartThread(final LoadDepart activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		Message msg = new Message();
		LoadDepart.getLoadHandler(activity).sendMessage(msg);
	}
}
