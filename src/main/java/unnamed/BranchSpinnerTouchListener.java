/*
 * When a finger lifts or the touch is cancelled on the broker spinner, opens the broker selection
 * dialog, rebuilding the broker name list from PersistentInfo's stock array where needed. While
 * the spinner still shows the choose-broker prompt, the list is rebuilt every time, unless
 * checkBrokerVersionChanged returns true, in which case no dialog opens. Otherwise the
 * login-in-progress state is cleared, and the list is rebuilt only when it is null or empty. The
 * method returns true, so every touch event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import norvevia.exch.ui.TradeLoginActv;

public final class BranchSpinnerTouchListener implements View.OnTouchListener {
    public BranchSpinnerTouchListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    private int downX;

    private int downY;

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
        }

        if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                || (event.getAction() == MotionEvent.ACTION_UP)) {
            // The selected item's text is compared literally with the prompt string, so the two
            // must match exactly.
            if ((TradeLoginActv.getBrokerSpinner(this.activity)
                    .getSelectedItem() != null)
                    && TradeLoginActv
                            .getBrokerSpinner(this.activity)
                            .getSelectedItem()
                            .toString()
                            .equals("请选择券商")) {

				if (!TradeLoginActv.checkBrokerVersionChanged(this.activity)) {
					TradeLoginActv.setBrokerRecords(this.activity, PersistentInfo.getInstance().getStockArray());
					// A null array is treated as an empty one.
					int len = TradeLoginActv.getBrokerRecords(this.activity) == null ? 0
							: TradeLoginActv.getBrokerRecords(this.activity).length;

					// With at least one record, the name and branch lists are replaced by new
					// lists, loadBrokers fills them from len records, and a "broker not found"
					// entry is appended last. With no records, the dialog shows whatever name list
					// the activity already holds.
					if (TradeLoginActv.getBrokerRecords(this.activity) != null
							&& len > 0) {
						TradeLoginActv.setBrokerNames(this.activity, new ArrayList<String>());
						TradeLoginActv.setBranchEntries(this.activity, new ArrayList<String>());

						TradeLoginActv.loadBrokers(this.activity, len);

						TradeLoginActv.getBrokerNames(this.activity).add(
								"未找到券商请点击");
					}

					this.activity.showSelectDialog(
							"请选择券商", TradeLoginActv
									.getBrokerNames(this.activity));
				}
			} else {
				TradeLoginActv.clearLoginInProgress(this.activity);

				// A null or empty name list triggers the same rebuild; a populated list is reused
				// unchanged.
				if ((TradeLoginActv.getBrokerNames(this.activity) == null)
						|| (TradeLoginActv.getBrokerNames(this.activity).size() <= 0)) {
					TradeLoginActv.setBrokerRecords(this.activity,
							PersistentInfo.getInstance().getStockArray());

					int len = TradeLoginActv.getBrokerRecords(this.activity) == null ? 0
							: TradeLoginActv.getBrokerRecords(this.activity).length;

					if (TradeLoginActv.getBrokerRecords(this.activity) != null
							&& len > 0) {
						TradeLoginActv.setBrokerNames(this.activity, new ArrayList<String>());
						TradeLoginActv.setBranchEntries(this.activity, new ArrayList<String>());

						TradeLoginActv.loadBrokers(this.activity, len);

						TradeLoginActv.getBrokerNames(this.activity).add(
								"未找到券商请点击");
					}

					this.activity.showSelectDialog(
							"请选择券商", TradeLoginActv
									.getBrokerNames(this.activity));
				} else {
					this.activity.showSelectDialog("请选择券商", TradeLoginActv
							.getBrokerNames(this.activity));
				}
			}
		}

		return true;
	}
}
