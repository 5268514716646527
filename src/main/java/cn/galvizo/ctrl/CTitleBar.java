/*
 * Title bar that inflates the ctitlebar_content layout into itself and keeps references to its
 * title and subtitle TextViews.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.pad.R;

public class CTitleBar extends LinearLayout {
	protected ViewGroup rootView;
	private TextView titleText;
	private TextView subtitleText;
	
	public CTitleBar(Context context) {
		super(context);
		rootView = null;
		titleText = null;
		subtitleText = null;
		inflateLayout();
	}

	public CTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = null;
		titleText = null;
		subtitleText = null;
		inflateLayout();
	}
	
	private void inflateLayout() {
		Context context = getContext();
		Activity parent = null;
		
		// Only an Activity context supplies the inflater used here; with any other context the bar
		// stays empty and both TextViews stay null.
		if (context instanceof Activity) {
			parent = (Activity) context;
		}
		
		if (parent != null) {
			LayoutInflater inflater = parent.getLayoutInflater();
			// Inflating with a null parent drops the layout's root params, so full-width,
			// wrap-content params are set by hand before adding.
			ViewGroup root = (ViewGroup)inflater.inflate(R.layout.ctitlebar_content, null);
			root.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			rootView = root;
			titleText = (TextView) root.findViewById(R.id.titleText);
			subtitleText = (TextView) root.findViewById(R.id.subTitleText);
			
			if (titleText != null)
				titleText.setClickable(true);
			addView(rootView);
		}
	}
}
