/*
 * Shows a window of pageSize TextView items, starting at pageOffset, between two arrow ImageViews.
 * Items are registered with addItem and shown by relayout. The arrows are created only once the
 * item count exceeds pageSize, and are then kept. The page listeners move pageOffset by one item
 * per click, keeping it between 0 and size - pageSize, then call updateButtonImages and relayout.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;
import cn.galvizo.R;

public class CSubTitleBar extends LinearLayout {
	public static int defaultPageSize = 3;
	public int pageSize;
	
	protected Vector items;
	protected ImageView nextButton;
	protected ImageView prevButton;
	protected int pageOffset;
	
	public CSubTitleBar(Context context) {
		super(context);
		nextButton = prevButton = null;
		pageSize = defaultPageSize;
		pageOffset = 0;
		items = new Vector();
	}

	public CSubTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		nextButton = prevButton = null;
		pageSize = defaultPageSize;
		pageOffset = 0;
		items = new Vector();
	}
	
	private static void styleImageButton(ImageView imageButton, int drawableId) {		
		imageButton.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		imageButton.setImageResource(drawableId);
	}
	
	/**
	 * The arrow images mark the ends of the range; e.g. 5 items with pageSize 3 give offsets 0 to
	 * 2. At 0 nextButton shows its disabled image, and at 2 prevButton does.
	 */
	void updateButtonImages(int itemCount) {
		if (prevButton != null){
			if (pageOffset == (itemCount - pageSize))
				prevButton.setImageResource(R.drawable.arrow_prev_disabled);
			else
				prevButton.setImageResource(R.drawable.arrow_prev);
		}
		
		if (nextButton != null) {
			if (pageOffset == 0)
				nextButton.setImageResource(R.drawable.arrow_next_disabled);
			else
				nextButton.setImageResource(R.drawable.arrow_next);
		}
	}

	/**
	 * pageOffset and the arrow buttons are kept, so a later relayout resumes from the old offset.
	 */
	public final void clear() {
		if (items != null)
			items.removeAllElements();
		
		removeAllViews();
	}
	
	public final void setPageSize(int size) {
		if (size > 0)
			pageSize = size;
	}

	public final void selectItem(View item) {
		if (items == null || items.size() == 0)
			return;
		
		int size = items.size();
		
		// A null item deselects every item; an item that is not a TextView changes nothing.
		if (item == null || (item instanceof TextView)) {
			for (int i = 0; i < size; i++) {
				TextView obj = (TextView) items.elementAt(i);
				if (obj == null)
					continue;
				obj.setSelected(false);
				if (obj.equals(item)) {
					item.setSelected(true);
					
					item.requestFocus();
				}
			}

			updateButtonImages(size);
			relayout();
		}
	}
	
	public final void addItem(TextView item) {
		if (item != null && items != null && !items.contains(item))
			items.add(item);
	}
	
	public final void setSelectedText(String text) {
		if (items == null)
			return;
		
		int size = items.size();
		
		for (int i = 0; i < size; i++) {
			TextView obj = (TextView) items.elementAt(i);
			// Only the first selected item is renamed.
			if (obj.isSelected()) {
				obj.setText(text);
				break;
			}
		}
	}
	
	public final void relayout() {
		if (items == null)
			return;

		int size = items.size();
		
		removeAllViewsInLayout();
		
		// nextButton sits to the left of the items, and its clicks run PrevPageClickListener,
		// which moves pageOffset towards 0.
		if (size > pageSize) {
			if (nextButton == null) {
				nextButton = new ImageView(getContext());
				styleImageButton(nextButton, R.drawable.arrow_next_disabled);
				nextButton.setPadding(10, 5, 10, 5);
				nextButton.setOnClickListener(new PrevPageClickListener(this));
			}
			
			addView(nextButton);
		}
		
		for (int i = pageOffset; i < pageOffset + pageSize && i < size; i++) {
			TextView obj = (TextView) items.elementAt(i);
			addView(obj);
		}
		
		// prevButton sits to the right, and its clicks run NextPageClickListener, which moves
		// pageOffset towards size - pageSize.
		if (size > pageSize) {
			if (prevButton == null) {
				prevButton = new ImageView(getContext());
				styleImageButton(prevButton, R.drawable.arrow_prev);
				prevButton.setPadding(10, 5, 10, 5);
				prevButton.setOnClickListener(new NextPageClickListener(this));
			}
			
			addView(prevButton);
		}
		
		requestLayout();
		invalidate();
	}

	/**
	 * Every item whose text matches becomes selected, so duplicates are all selected; unlike
	 * selectItem, this neither relays out nor updates the arrows.
	 */
	public final void selectItemByText(String text) {
		if (items == null)
			return;
		
		int size = items.size();
		
		for (int i = 0; i < size; i++) {
			TextView obj = (TextView) items.elementAt(i);
			if (obj != null) {
				obj.setSelected(false);
				if (obj.getText().toString().equals(text)) {
					obj.setSelected(true);
				}
			}
		}
	}
}
