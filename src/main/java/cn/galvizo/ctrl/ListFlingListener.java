/*
 * Gesture listener that turns a fast rightward fling on ymListView's flingItem into
 * handleItemFling followed by afterItemFling.
 */
package cn.galvizo.ctrl;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ListFlingListener extends GestureDetector.SimpleOnGestureListener {
	final ymListView listView;
	
	ListFlingListener(ymListView listView) {
		super();
		this.listView = listView;
	}
	
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2,
			float velocityX,
			float velocityY) {
		boolean handled = false;

		// While a flingItem is set, every fling is reported as handled, even one that triggers
		// nothing.
		if(listView.flingItem != null) {
			handled = true;
			// a fast fling to the right that ends in the right third of the item
			if (velocityX > 1000) {
				Rect rect = listView.itemRect;
				listView.flingItem.getDrawingRect(rect);
				// The fling must end past two thirds of the item's drawing width; e.g. a right
				// edge of 600 needs x above 400. itemRect is reused and overwritten here.
				if(e2.getX() > rect.right * 2 / 3) {

					listView.handleItemFling();
                    listView.afterItemFling();
				}
			} 
		}
		
		return handled;
	}
}
