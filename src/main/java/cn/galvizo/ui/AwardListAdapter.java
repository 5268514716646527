/*
 * Binds award rows through SimpleAdapter's usual key-to-view mapping, then restyles the three
 * columns of each row. For each position it takes the map at the same index in the owner's
 * listData, so that list must line up by position with the one given to the constructor. Each
 * column gets its color from that map's matching "_color" key, or white if the key is absent.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import cn.galvizo.CommonUtil;
import cn.galvizo.R;

public final class AwardListAdapter extends SimpleAdapter {
	final CBlockQueryAward owner;

	/**
	 * Read on every getView call and applied to all three columns, so a change affects rows bound
	 * after it.
	 */
	protected int gravity = Gravity.LEFT;

	protected int textColor = CommonUtil.colorWhite;

	public AwardListAdapter(CBlockQueryAward owner, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.caward_tableitem, from, to);
		this.owner = owner;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		HashMap<String, Object> data = null;
		// A position past the end of listData leaves data null, so the color step is skipped and a
		// recycled view keeps its old color.
		if (owner.listData != null && owner.listData.size() > position) {
			data = (HashMap<String, Object>) owner.listData.get(position);
		}

		TextView textView = (TextView) view.findViewById(R.id.caward_column1);
		textView.setGravity(gravity);
		if (data != null) {
			Integer colorValue = (Integer) data.get("caward_column1_color");
			if (colorValue != null)
				textView.setTextColor(colorValue.intValue());
			else
				textView.setTextColor(CommonUtil.colorWhite);
		}
		// With textSizeLarge 20, columns 1 and 2 get 17 and column 3 gets 14.
		textView.setTextSize((float) CommonUtil.textSizeLarge - 3F);

		textView = (TextView) view.findViewById(R.id.caward_column2);
		textView.setGravity(gravity);
		if (data != null) {
			Integer colorValue2 = (Integer) data.get("caward_column2_color");
			if (colorValue2 != null)
				textView.setTextColor(colorValue2.intValue());
			else
				textView.setTextColor(CommonUtil.colorWhite);
		}
		textView.setTextSize((float) CommonUtil.textSizeLarge - 3F);

		textView = (TextView) view.findViewById(R.id.caward_column3);
		textView.setGravity(gravity);
		if (data != null) {
			Integer colorValue3 = (Integer) data.get("caward_column3_color");
			if (colorValue3 != null)
				textView.setTextColor(colorValue3.intValue());
			else
				textView.setTextColor(CommonUtil.colorWhite);
		}
		textView.setTextSize((float) CommonUtil.textSizeLarge - 6F);

		return view;
	}
}
