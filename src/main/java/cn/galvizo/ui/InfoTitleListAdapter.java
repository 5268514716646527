/*
 * Styles each row view built by SimpleAdapter for the info title block. The first line gets extra
 * padding when the row has no "r_row2" text, and it is yellow or gray depending on whether it is
 * the detail block's current item. The second and third lines keep their text only when the
 * owner's showSecondRow or showHeader flag allows it and the row has text for them; otherwise they
 * are blanked and shrunk to size 1.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.List;
import java.util.Map;

public final class InfoTitleListAdapter extends SimpleAdapter {
	final CBlockInfoTitle owner;
	protected int gravity = Gravity.CENTER;
	protected List rows = null;

	public InfoTitleListAdapter(CBlockInfoTitle cb, Context cc, List list,
			int dropDownResource, String[] str, int[] ints) {
		super(cc, list, dropDownResource, str, ints);
		owner = cb;
		rows = list;
	}

	public final void setLeftAligned() {
		gravity = Gravity.LEFT;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		// rows is used without a null check, so the adapter needs a list; a position outside it
		// leaves row null, and the checks below treat that as "show the optional lines".
		int count = rows.size();
		Map row = null;
		if (pos >= 0 && pos < count)
			row = (Map) rows.get(pos);
		ViewGroup cg = (ViewGroup) super.getView(pos, convertView, parent);
		TextView textView = (TextView) cg.findViewById(R.id.tv_item_textview1);
		if (row != null
				&& (row.get("r_row2") == null || row.get("r_row2").toString()
						.length() == 0)) {
			textView.setPadding(10, 0, 0, 0);
		}
		textView.setGravity(gravity);
		// A row is yellow when the detail block's currentItem equals items[pos], and gray otherwise.
		if (owner.items != null && pos < owner.items.length
				&& owner.detailBlock != null
				&& owner.detailBlock.currentItem != null
				&& owner.detailBlock.currentItem.equals(owner.items[pos])) {
			textView.setTextColor(CommonUtil.colorYellow);
		} else
			textView.setTextColor(CommonUtil.colorGray);
		textView.setTextSize(CommonUtil.textSizeLarge - 2);
		TextView contentTextView = (TextView) cg
				.findViewById(R.id.tv_item_textview2);
		if (contentTextView != null) {
			contentTextView.setGravity(gravity);
			contentTextView.setTextColor(CommonUtil.colorWhite);
			// The second line keeps its bound text at textSizeLarge - 4 only when showSecondRow is
			// set and the row is either missing or has non-empty "r_row2".
			if (owner.showSecondRow
					&& (row == null
					|| (row.get("r_row2") != null && row.get("r_row2")
							.toString().length() != 0))) {
				contentTextView.setTextSize(CommonUtil.textSizeLarge - 4);
			} else {
				contentTextView.setPadding(0, 0, 0, 0);
				contentTextView.setText("");
				contentTextView.setTextSize(1);
			}
		}
		TextView row3TextView = (TextView) cg.findViewById(R.id.tv_item_textview3);
		row3TextView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		row3TextView.setTextColor(CommonUtil.volumeColor);
		// With showHeader on and either no row or a non-empty "r_row3", the third line keeps its
		// text at textSizeLarge - 6 and the method returns early; every other case falls through
		// and blanks it.
		if (owner.showHeader) {
			if (row == null
					|| (row.get("r_row3") != null && row.get("r_row3")
							.toString().length() != 0)) {
				row3TextView.setTextSize(CommonUtil.textSizeLarge - 6);
				return cg;
			}
		}
		row3TextView.setPadding(0, 0, 0, 0);
		row3TextView.setText("");
		row3TextView.setTextSize(1);
		return cg;
	}
}
