/*
 * onTouchEvent records the row under ACTION_DOWN and lets the GestureDetector built with
 * ListFlingListener claim the gesture. Otherwise a drop on another row is reported through
 * onItemMove. flingItem and itemRect stay package-visible for that listener, and afterItemFling
 * clears the drag state.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows can be dragged to another row; a fast fling to the right over a row counts as
 * going back.
 */
public class ymListView extends ListView {
	View flingItem;
	Rect itemRect = new Rect();
	private ListEventListener listener;
	private final GestureDetector detector;
	private int dragFrom = INVALID_POSITION;

	public ymListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new ListFlingListener(this));
	}

	public final void setListEventListener(ListEventListener listener) {
		this.listener = listener;
	}

	final void handleItemFling() {
		if (listener != null)
			listener.onBackPressed();
	}

	final void afterItemFling() {
		flingItem = null;
		dragFrom = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int position = pointToPosition((int) event.getX(), (int) event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragFrom = position;
			// Children are indexed from the first visible row: row 12 with row 10 at the top is
			// child 2.
			flingItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		}
		// A gesture the detector takes skips the move check.
		if (detector.onTouchEvent(event))
			return true;
		// A drop on the starting row, or between rows, is left to ListView.
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null
				&& dragFrom != INVALID_POSITION && position != INVALID_POSITION && position != dragFrom) {
			listener.onItemMove(dragFrom, position);
			dragFrom = INVALID_POSITION;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
