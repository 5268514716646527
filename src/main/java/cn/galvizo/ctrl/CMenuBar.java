/*
 * Hosts a row of menu ViewGroups that addMenu appends both as children and to the items vector;
 * clear and reset empty each menu and then the bar itself.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

public class CMenuBar extends LinearLayout {
	protected Vector items;
	
	public CMenuBar(Context context) {
		super(context);
		items = new Vector();
	}

	public CMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new Vector();
	}
	
	public final void clear() {
		if (items != null) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				View item = (View) items.elementAt(i);
				// A ViewGroup menu loses its own children but stays attached until the bar's
				// removeAllViewsInLayout below; any other view is removed from its parent here.
				if (item instanceof ViewGroup) {
					((ViewGroup) item).removeAllViewsInLayout();
					((ViewGroup) item).removeAllViews();
				} else
					((ViewGroup) item.getParent()).removeView(item);
			}

			items.removeAllElements();
		}
		
		removeAllViewsInLayout();
	}
	
	public final void addMenu(ViewGroup menu) {
		if (menu != null) {
			this.addView(menu);
			items.add(menu);
			requestLayout();
			invalidate();
		}
	}
	
	public final void reset() {
		clear();
		removeAllViewsInLayout();
	}
}
