/*
 * Click listener that dismisses the activity's popup window, sets RESULT_OK, and then opens a help
 * popup with code 6, a fixed title and TradeConstants.disclaimerText.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import norvevia.exch.ui.frameActivity;

public final class FrameDisclaimerListener implements View.OnClickListener {

	final frameActivity activity;

	public FrameDisclaimerListener(final frameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.showHelpPopup(Integer.valueOf(6), "免责条款", TradeConstants.disclaimerText);
	}
}
