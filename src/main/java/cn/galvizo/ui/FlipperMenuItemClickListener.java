/*
 * Handles a pick in the flipper's news menu. It switches the flipper to infoTitleBlock and sets it
 * up with the picked label and code and the current data model's code. It updates the tab
 * selection, starts loading, and then closes the menu. Nothing happens when infoTitleBlock is
 * null.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class FlipperMenuItemClickListener implements
		AdapterView.OnItemClickListener {
	private final String[] labels;

	private final short[] codes;
	final FlipperMenuClickListener owner;

	FlipperMenuItemClickListener(FlipperMenuClickListener menuListener,
			String[] menuLabels, short[] menuCodes) {
		this.owner = menuListener;
		this.labels = menuLabels;
		this.codes = menuCodes;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long rowId) {
		if (this.owner.flipper.infoTitleBlock != null) {
			CBlockInfoTitle infoTitle = this.owner.flipper.infoTitleBlock;
			this.owner.flipper.showBlock(infoTitle);
			infoTitle.showSecondRow = true;
			infoTitle.hideLoading();
			// position indexes both labels and codes, so it must stay below their shared length of
			// 3.
			infoTitle.setup(this.owner.flipper.parentBlock,
					this.labels[position], this.codes[position]);
			infoTitle.setDataType(this.owner.flipper.dataModel
					.code);
			this.owner.flipper.updateTabSelection(infoTitle);
			infoTitle.cancelled = false;
			infoTitle.loadData();
			// Dismissal is queued on the flipper's handler instead of being done inline. It is
			// queued only when the popup is showing, and a failure to post is ignored.
			if ((this.owner.flipper.popupWindow != null)
					&& (this.owner.flipper.popupWindow.isShowing()))
				try {
					this.owner.flipper.handler
							.post(new MenuDismissRunnable(this));
					return;
				} catch (Exception ignored) {
				}
		}
	}
}
