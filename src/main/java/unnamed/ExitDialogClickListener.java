/*
 * Dialog button listener that acts on the last character of the mediator's headInfo. "3" sends a
 * run-stock command and ends the process. "4" clears the stored session state, closes the frame
 * screen and returns to login. Any other value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.frameActivity;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final ExchMediator mediator;

	ExitDialogClickListener(ExchMediator mediator) {
		this.mediator = mediator;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.mediator.headInfo.substring(this.mediator.headInfo.length() - 1).equals("3")) {
			frameActivity.instance.sendRunStockCmd();
			System.exit(0);
		} else if (this.mediator.headInfo.substring(this.mediator.headInfo.length() - 1).equals("4")) {
			PersistentInfo.getInstance().primaryResponse.resetState();
			PersistentInfo.getInstance().isDirty = false;
			frameActivity.instance.finish();
			NineGridActv.instance.goToLogin();
		}

	}
}
