package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Adapter that shows each menu item as an image whose id is also its resource id.
 */
public final class MenuIconAdapter extends BaseAdapter {
	final CBlockMenu2 menuBlock;
	Context context = null;

	public MenuIconAdapter(CBlockMenu2 paramCBlockMenu2, Context paramContext) {
		this.menuBlock = paramCBlockMenu2;
		this.context = paramContext;
	}

	@Override
	public final int getCount() {
		return this.menuBlock.menuItems.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		// Each entry needs an Integer under "item_id" or unboxing throws.
		return Integer.valueOf(((Integer) ((HashMap) this.menuBlock.menuItems
				.get(paramInt)).get("item_id")).intValue());
	}

	@Override
	public final long getItemId(int paramInt) {
		// The position is used as the id.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ImageView localImageView;
		// A position past the end returns null.
		if (paramInt >= this.menuBlock.menuItems.size()) {
			localImageView = null;
		} else {
			HashMap localHashMap = (HashMap) this.menuBlock.menuItems
					.get(paramInt);
			localImageView = new ImageView(this.context);
			int itemId = ((Integer) localHashMap.get("item_id")).intValue();
			// The view id is set to the resource id so the item click handler can branch on getId.
			localImageView.setId(itemId);
			localImageView.setImageResource(itemId);
		}
		return localImageView;
	}
}
