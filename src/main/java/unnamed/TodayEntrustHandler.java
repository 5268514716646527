/*
 * On any message, refreshes the TodayEntrust list with its own entries, but only when those
 * entries are non-null and non-empty, so an empty result leaves the current rows on screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayEntrust;

public final class TodayEntrustHandler extends Handler {

	final TodayEntrust entrust;

	public TodayEntrustHandler(final TodayEntrust entrust) {
		super();
		this.entrust = entrust;
	}

	@Override
	public void handleMessage(Message message) {
		if (TodayEntrust.getEntries(entrust) != null && TodayEntrust.getEntries(entrust).size() > 0) {
			TodayEntrust.refreshList(entrust, TodayEntrust.getEntries(entrust));
		}
	}
}
