/*
 * Gallery of menu images backed by a MenuGalleryAdapter with an effectively endless item count,
 * with flings slowed down.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CMenuGallery extends Gallery {
	private MenuGalleryAdapter adapter = null;
	
	public CMenuGallery(Context context) {
		super(context);
		setUp();
	}

	public CMenuGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}
	
	public CMenuGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUp();
	}
	
	private void setUp() {
		adapter = new MenuGalleryAdapter(getContext());
		// With the adapter's count of 1073741823 the selection below is 89478485 * 6 = 536870910,
		// whose remainder mod 12 is 6, so the gallery starts on imageIds[6].
		setAdapter(adapter);
		
		// start in the middle of the endless item list
		if (adapter.imageIds != null)
			setSelection(adapter.getCount() / 12 * 6, true);
		
		setPadding(0, 0, 0, 0);
		setSpacing(5);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Dividing the velocities makes each fling travel a shorter distance; e.g. 2000 px/s
        // horizontally becomes 500.
        return super.onFling(e1, e2, velocityX / 4, velocityY / 3);
    }
	
}
