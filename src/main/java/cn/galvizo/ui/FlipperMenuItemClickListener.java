package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class FlipperMenuItemClickListener implements
		AdapterView.OnItemClickListener {
	private final String[] labels;

	private final short[] codes;
	final FlipperMenuClickListener owner;

	FlipperMenuItemClickListener(FlipperMenuClickListener paramFlipperMenuClickListener,
			String[] paramArrayOfString, short[] paramArrayOfShort) {
		this.owner = paramFlipperMenuClickListener;
		this.labels = paramArrayOfString;
		this.codes = paramArrayOfShort;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Nothing happens without infoTitleBlock.
		if (this.owner.flipper.infoTitleBlock != null) {
			CBlockInfoTitle localCBlockInfoTitle = this.owner.flipper.infoTitleBlock;
			this.owner.flipper.showBlock(localCBlockInfoTitle);
			localCBlockInfoTitle.showSecondRow = true;
			localCBlockInfoTitle.hideLoading();
			// paramInt indexes both labels and codes, so it must stay below their shared length of
			// 3.
			localCBlockInfoTitle.setup(this.owner.flipper.parentBlock,
					this.labels[paramInt], this.codes[paramInt]);
			localCBlockInfoTitle.setDataType(this.owner.flipper.dataModel
					.code);
			this.owner.flipper.updateTabSelection(localCBlockInfoTitle);
			// cancelled is cleared so loadData is not skipped.
			localCBlockInfoTitle.cancelled = false;
			localCBlockInfoTitle.loadData();
			// Dismissal is posted to the handler rather than done inside this callback, and only
			// when the popup is showing.
			if ((this.owner.flipper.popupWindow != null)
					&& (this.owner.flipper.popupWindow.isShowing()))
				try {
					this.owner.flipper.handler
							.post(new MenuDismissRunnable(this));
					return;
				} catch (Exception localException) {
				}
		}
	}
}
