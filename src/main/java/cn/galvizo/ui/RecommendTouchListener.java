/*
 * Touch handler that gives the view focus and opens an edit box for the phone input with arguments
 * 1 and 11. It consumes every touch event.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class RecommendTouchListener implements View.OnTouchListener {
	
	final CBlockRecommend owner;

	RecommendTouchListener(CBlockRecommend owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		v.requestFocus();
		owner.showEditBox(owner.phoneInput, 1, 11);
		return true;
	}
	
}
