/*
 * Timer task that advances a tick counter on a PMLightL view and asks for a redraw on every run.
 * On every twelfth run it resets the counter and, if the shared stock list is not empty, loads one
 * group's items as scroll items.
 */
package unnamed;

import java.util.TimerTask;

import norvevia.exch.ui.PMLightL;

public final class PMLightLTimerTask extends TimerTask {

	final PMLightL owner;

	public PMLightLTimerTask(final PMLightL owner) {
		super();
		this.owner = owner;
	}

	public void run() {

		try {
			PMLightL.incrementTickCount(owner);

			if (PMLightL.getTickCount(owner) == 12) {
				PMLightL.resetTickCount(owner);
				if (PersistentInfo.getInstance().stockList != null && PersistentInfo.getInstance().stockList.size() > 0) {
					PMLightL.setGroupCount(owner, PersistentInfo.getInstance().stockList.size());
					// An index at or past the group count falls back to group 0; with 3 groups,
					// index 3 uses element 0, while index 1 uses element 1.
					if (PMLightL.getGroupIndex(owner) >= PMLightL.getGroupCount(owner)) {
						PMLightL.assignScrollItems(owner, ((VectorHolder) PersistentInfo.getInstance().stockList.elementAt(0))
								.getItems());
					} else {
						PMLightL.assignScrollItems(owner,
								((VectorHolder) PersistentInfo.getInstance().stockList.elementAt(PMLightL.getGroupIndex(owner)))
										.getItems());
					}
				}
			}
			// postInvalidate is used because a TimerTask runs off the UI thread.
			owner.postInvalidate();
		} catch (Exception e) {
			System.out.println("---PMLightL--e=" + e);
			e.printStackTrace();
		}
	}
}
