/*
 * Arranges registered TextView cells into a grid inside a vertical LinearLayout. Callers add cells
 * with addCell, set the row and column counts, then call relayout, which rebuilds one horizontal
 * row per rowCount and fills it from the cells vector in order. selectItem and setTextColor act on
 * the same vector, and a cell added after the last relayout stays off screen until the next one.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class CGridTitleBar extends LinearLayout {
    protected int rowCount;
    public static int defaultColumnCount = 5;
    public int columnCount;
    protected Vector cells;

    public CGridTitleBar(Context context) {
	super(context);
	this.columnCount = defaultColumnCount;
	this.cells = new Vector();
	this.rowCount = 0;
    }

    public CGridTitleBar(Context context, AttributeSet attrs) {
	super(context, attrs);
	rowCount = 0;
	columnCount = defaultColumnCount;
	cells = new Vector();
    }

    // 删除所有成员视图和内部成员
    public final void clear() {
	if(cells != null)
	    cells.removeAllElements();
	removeAllViews();
    }

    public final void setTextColor(int color) {
	if(cells == null || cells.size() == 0)
	    return;
	int size = cells.size();
	for(int i = 0; i < size; i++) {
	    TextView obj = (TextView) cells.elementAt(i);
	    if(obj != null)
		obj.setTextColor(color);

	}

    }

    public final void selectItem(View item) {
	if(cells == null || cells.size() == 0)
	    return;
	int size = cells.size();
	// A null item deselects every cell; an item that is not a TextView changes nothing and skips
	// the relayout.
	if(item == null || (item instanceof TextView)) {
	    for(int i = 0; i < size; i++) {
		TextView obj = (TextView) cells.elementAt(i);
		if(obj != null) {
		    obj.setSelected(false);
		    if(obj.equals(item)) {
			item.setSelected(true);
			item.requestFocus();
		    }
		}
	    }

	    relayout();
	}
    }

    public final void addCell(TextView item) {
	if(item != null && cells != null && !cells.contains(item))
	    cells.add(item);
    }

    public final void relayout() {
	if(cells == null)
	    return;
	int size = cells.size();
	// Each old row is emptied first so its cells have no parent, because Android refuses to add a
	// view that already has one when the rows are rebuilt below.
	for(int i = 0; i < getChildCount(); i++)
	    if(getChildAt(i) != null && (getChildAt(i) instanceof ViewGroup))
		((ViewGroup) getChildAt(i)).removeAllViews();

	removeAllViewsInLayout();
	setOrientation(VERTICAL);
	// A cell's index is columnCount * i + j, so cells fill row by row; e.g. 7 cells, 5 columns and
	// 2 rows give cells 0–4, then 5 and 6 plus three blank fillers. With rowCount 0 nothing is
	// added.
	for(int i = 0; i < rowCount; i++) {
	    LinearLayout layout = new LinearLayout(getContext());
	    layout.setLayoutParams(new LayoutParams(
		    LayoutParams.FILL_PARENT,
		    LayoutParams.WRAP_CONTENT));
	    layout.setPadding(2, 2, 2, 2);
	    for(int j = 0; j < columnCount; j++) {
		TextView obj;
		// A blank TextView with weight 1 fills each empty slot in the last row.
		if(columnCount * i + j >= size) {
		    obj = new TextView(getContext());
		    LayoutParams lp = new LayoutParams(
			    LayoutParams.FILL_PARENT,
			    LayoutParams.WRAP_CONTENT);
		    lp.weight = 1;
		    obj.setLayoutParams(lp);
		} else {
		    obj = (TextView) cells.elementAt(columnCount * i + j);
		}
		layout.addView(obj);
	    }

	    addView(layout);
	}

	requestLayout();
	invalidate();
    }

    public final void setColumnCount(int count) {
	if(count > 0)
	    columnCount = count;
    }

    public final void setRowCount(int count) {
	rowCount = count;
    }

}
