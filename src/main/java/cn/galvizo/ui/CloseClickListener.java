/*
 * Click listener that dismisses the column view's popup window when one exists. With no popup, the
 * click does nothing.
 */
package cn.galvizo.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final CBlockColumnView view;

	CloseClickListener(CBlockColumnView paramCBlockColumnView) {
		this.view = paramCBlockColumnView;
	}

	public final void onClick(View paramView) {
		if (this.view.popupWindow != null) {
			this.view.popupWindow.dismiss();
		}
	}
}
