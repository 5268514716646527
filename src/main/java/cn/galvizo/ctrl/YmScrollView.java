/*
 * ScrollView that takes every move event from its children whenever its content is taller than
 * itself. Drags along a strip edgeWidth pixels wide at its right edge act as a proportional
 * scrollbar. onInterceptTouchEvent records the down position in lastTouchY, and onTouchEvent uses
 * it to turn finger movement into a scroll step.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class YmScrollView extends ScrollView {
	protected int edgeWidth;
	protected int scrollOffset;
	private float lastTouchY;
	
	public YmScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		edgeWidth = 20;
		scrollOffset = 0;
	}

	public YmScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		edgeWidth = 20;
		scrollOffset = 0;
	}
	
	public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        View child = null;
        if (getChildCount() > 0)
        	child = getChildAt(0);

        boolean scrollable = false;
        if(child != null) {
			final int height = child.getHeight();
            scrollable = getHeight() < (height +
                    getPaddingTop() + getPaddingBottom());
        }
        
        // On ACTION_DOWN the base class still sees the event so its own drag tracking starts, but
        // the down event itself is not intercepted.
        if (scrollable) {
        	final float touchY = event.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: 
                    lastTouchY = touchY;
                    super.onInterceptTouchEvent(event);
                    break;
                // Moves are taken from the children only while the content can scroll.
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
        } else
        	return false;
        
        return false;
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Down events flagged as touching a screen edge are refused.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0)
			return false;

		if (getChildCount() > 0)
			scrollOffset = getScrollY();
		else if (ev.getX() > (getRight() - edgeWidth))
			return true;

		boolean handled = false;
		// Content height, or 0 when there is no child.
		int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		
		// dragging along the right edge scrolls proportionally to the content height
		if (ev.getX() > (getRight() - edgeWidth)) {
			// The step scales finger movement by content height over view height; e.g. content
			// 2000, view 500 and a 10 px drag give 2000 * 10 / 500 = 40 px.
			if (scrollOffset + ev.getRawY() <= h) {
				int step = h * (int)(ev.getRawY() - lastTouchY) / getHeight();
				smoothScrollTo((int)ev.getRawX(), step + scrollOffset);
				lastTouchY = ev.getRawY();
			}

			handled = true;
		} else
			handled = super.onTouchEvent(ev);
		
		return handled;
	}

}
