/*
 * Handler that starts a new entrust query on its TodayEntrust screen for every message, whatever
 * the message holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayEntrust;

public final class TodayEntrustRefreshHandler extends Handler {

	final TodayEntrust entrust;

	public TodayEntrustRefreshHandler(final TodayEntrust entrust) {
		super();
		this.entrust = entrust;
	}

	@Override
	public void handleMessage(Message message) {
		entrust.queryEntrust();
	}

}
