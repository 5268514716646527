/*
 * Exit confirmation: it clears the shared PersistentInfo dirty flag, calls sendRunStockCmd,
 * finishes the NineGridActv instance if there is one, and then finishes this activity.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.frameActivity;

public final class FrameExitListener implements DialogInterface.OnClickListener {

	final frameActivity activity;

	public FrameExitListener(final frameActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		PersistentInfo.getInstance().isDirty = false;
		activity.sendRunStockCmd();

		// The static instance can be null, so it is checked before finish is called.
		if (NineGridActv.instance != null) {
			NineGridActv.instance.finish();
		}

		activity.finish();
	}
}
