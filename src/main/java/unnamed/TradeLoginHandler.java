/*
 * Runs login-screen steps on the handler's thread by message code. 100 and 200 dismiss the alert
 * dialog before loading the broker list or the branch list, 300 only hides progress, and other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;

public final class TradeLoginHandler extends Handler {
	final TradeLoginActv activity;

	public TradeLoginHandler(TradeLoginActv activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			activity.alertDialog.dismiss();
			TradeLoginActv.triggerBrokerList(activity);
			break;
		case 200:
			activity.alertDialog.dismiss();
			activity.requestBranchList();
			break;
		case 300:
			activity.dismissProgress();

		}

	}
}
