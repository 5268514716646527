/*
 * Adapter over the menu block's menuItems, where each entry is a HashMap whose item_id is a
 * drawable resource id. getItem returns that id. getView builds a new ImageView for each row and
 * uses the id both as the view id and as its image, so a click handler can tell items apart by
 * getId.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;

public final class MenuIconAdapter extends BaseAdapter {
	final CBlockMenu2 menuBlock;
	Context context = null;

	public MenuIconAdapter(CBlockMenu2 menu, Context hostContext) {
		this.menuBlock = menu;
		this.context = hostContext;
	}

	@Override
	public final int getCount() {
		return this.menuBlock.menuItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(((Integer) ((HashMap) this.menuBlock.menuItems
				.get(position)).get("item_id")).intValue());
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ImageView iconView;
		// An out-of-range position returns null rather than throwing.
		if (position >= this.menuBlock.menuItems.size()) {
			iconView = null;
		} else {
			HashMap entry = (HashMap) this.menuBlock.menuItems
					.get(position);
			iconView = new ImageView(this.context);
			int itemId = ((Integer) entry.get("item_id")).intValue();
			iconView.setId(itemId);
			iconView.setImageResource(itemId);
		}
		return iconView;
	}
}
