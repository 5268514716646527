/*
 * Touch listener that consumes every touch on its view, so the view's own onTouchEvent never
 * receives them.
 */
package cn.galvizo.ctrl;

import android.view.MotionEvent;
import android.view.View;

final class EditBoxTouchListener implements View.OnTouchListener {
	final ymEditBox editBox;

	EditBoxTouchListener(ymEditBox box) {
		this.editBox = box;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
