/*
 * Handler that ignores what each message holds and calls LoadDepart.refreshList on the wrapped
 * LoadDepart each time one arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.LoadDepart;

public final class DepartUpdateHandler extends Handler {

	final LoadDepart depart;

	public DepartUpdateHandler(LoadDepart depart) {
		super();
		this.depart = depart;
	}

	@Override
	public final void handleMessage(Message message) {

		LoadDepart.refreshList(depart);	

	}

}
