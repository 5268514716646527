/*
 * Click listener that closes the activity's popup window and sets RESULT_OK, without opening
 * anything else.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import norvevia.exch.ui.frameActivity;

public final class FrameDismissListener implements View.OnClickListener {

	final frameActivity activity;

	public FrameDismissListener(final frameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.setResult(Activity.RESULT_OK);
	}
}
