/*
 * Dialog button listener that resets the stored primary response, clears the dirty flag, hides the
 * login screen's progress and asks the grid screen to open login. Both static instances must
 * exist.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.TradeLoginActv;

final class TradeLoginClickListener implements DialogInterface.OnClickListener {
	final ExchMediator mediator;

	TradeLoginClickListener(ExchMediator mediator) {
		this.mediator = mediator;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PersistentInfo.getInstance().primaryResponse.resetState();
		PersistentInfo.getInstance().isDirty = false;
		TradeLoginActv.instance.dismissProgress();
		NineGridActv.instance.goToLogin();
	}
}
