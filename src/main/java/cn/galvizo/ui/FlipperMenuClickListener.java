/*
 * Opens the flipper's news menu as a popup next to its news tab. It fills the flipper's existing
 * popupWindow with a new CBlockList and wires item clicks to FlipperMenuItemClickListener, which
 * gets matching label and code arrays. Nothing is created or shown when popupWindow is null, or
 * when CStock.instance is null. Any exception thrown while building or showing the menu is
 * swallowed.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.galvizo.pad.CStock;

final class FlipperMenuClickListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperMenuClickListener(CBlockFlipper flipperBlock) {
		this.flipper = flipperBlock;
	}

	public final void onClick(View view) {
		// The arrays are parallel: the item at position i shows labels[i] and loads codes[i], so
		// both must keep the same length and order.
		final String[] labels = { "信息地雷", "个股新闻", "即时信息" };
		final short[] codes = { 102, 500, 101 };
		PopupWindow menuPopup = this.flipper.popupWindow;
		try {
			if (menuPopup != null) {
				CBlockList menuList = new CBlockList(
						this.flipper.getContext());
				menuList
						.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				menuList.setBackgroundColor(-1157562111);
				menuList.itemClickListener = new FlipperMenuItemClickListener(
						this, labels, codes);
				menuList.initNewsMenu();
				this.flipper.popupWindow.setBackgroundDrawable(this.flipper
						.getResources().getDrawable(R.drawable.ic_popup));
				this.flipper.popupWindow.setContentView(menuList);
				this.flipper.popupWindow.setOutsideTouchable(true);
				this.flipper.popupWindow.setWidth(120);
				this.flipper.popupWindow
						.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				this.flipper.popupWindow.setFocusable(true);
				// Content and settings are applied again on every click, but showAtLocation runs
				// only when the popup is not already showing.
				if (!this.flipper.popupWindow.isShowing()) {
					int[] tabLocation = new int[2];
					this.flipper.newsTab
							.getLocationInWindow(tabLocation);
					if (CStock.instance != null) {
						if (CStock.instance.getScreenMode() == 2) {
							// Gravity 51 is Gravity.TOP|LEFT (48|3), so the coordinates are
							// offsets in the window. Mode 2 puts the popup just below the tab.
							// Other modes put it to the tab's left: a tab at x=500 with width 120
							// gives x=380.
							this.flipper.popupWindow
									.showAtLocation(
											this.flipper,
											51,
											tabLocation[0],
											tabLocation[1]
													+ this.flipper.newsTab
															.getHeight());
						}
						else {
							this.flipper.popupWindow.showAtLocation(
									this.flipper, 51, tabLocation[0]
											- this.flipper.popupWindow
													.getWidth(), tabLocation[1]);
						}
					}
				}
			}
		} catch (Exception ignored) {

		}
	}
}
