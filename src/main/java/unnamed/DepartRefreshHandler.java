/*
 * Handler that ignores what each message holds and calls LoadDepart.requestDeparts on the wrapped
 * screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.LoadDepart;

public final class DepartRefreshHandler extends Handler {

	final LoadDepart depart;

	public DepartRefreshHandler(LoadDepart depart) {
		super();
		this.depart = depart;
	}

	@Override
	public final void handleMessage(Message message) {
		LoadDepart.requestDeparts(depart);
	}
}
