/*
 * Adapter that cycles twelve drawables over an effectively endless position range for a Gallery.
 * Each view is a new ImageView showing imageIds[position % 12], scaled to fit, with a background
 * taken from the theme.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.galvizo.pad.PadStyleableIds;
import cn.galvizo.R;

public final class MenuGalleryAdapter extends BaseAdapter {
	public Integer[] imageIds = {
		new Integer(R.drawable.cszx_1),
		new Integer(R.drawable.cszx_2),
		new Integer(R.drawable.cszx_3),
		new Integer(R.drawable.cszx_4),
		new Integer(R.drawable.cszx_5),
		new Integer(R.drawable.cszx_6),
		new Integer(R.drawable.cszx_7),
		new Integer(R.drawable.cszx_8),
		new Integer(R.drawable.cszx_9),
		new Integer(R.drawable.cszx_10),
		new Integer(R.drawable.cszx_11),
		new Integer(R.drawable.cszx_12)
	};

	private Context context;
	private int backgroundResId;
	public MenuGalleryAdapter(Context context) {
		this.context = context;
		// Resolves the first attribute of PadStyleableIds.deleteIds against the context's theme; 0
		// is used when it is not set.
		TypedArray a = context.obtainStyledAttributes(PadStyleableIds.deleteIds);
		backgroundResId = a.getResourceId(0, 0);
		a.recycle();
	}

	// practically endless, so the gallery can be scrolled around in both directions
	public final int getCount() {
		// This is 1073741823, which still fits in an int.
		return 1024 * 1024 * 1024 - 1;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call allocates a new ImageView.
		ImageView imageView = new ImageView(context);
		// E.g. position 536870910 maps to imageIds[6], because 536870910 mod 12 is 6.
		imageView.setImageResource(imageIds[position % imageIds.length]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
		imageView.setAdjustViewBounds(true);
		imageView.setBackgroundResource(backgroundResId);
		return imageView;
	}

}
