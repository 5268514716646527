/*
 * Dialog button listener that logs out. It resets the stored primary response, clears the dirty
 * flag, closes the frame screen and asks the grid screen to open login. Both static instances must
 * be non-null.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.frameActivity;

final class LogoutClickListener2 implements DialogInterface.OnClickListener {
	final ExchMediator mediator;

	LogoutClickListener2(ExchMediator mediator) {
		this.mediator = mediator;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PersistentInfo.getInstance().primaryResponse.resetState();
		PersistentInfo.getInstance().isDirty = false;
		frameActivity.instance.finish();
		NineGridActv.instance.goToLogin();
	}
}
