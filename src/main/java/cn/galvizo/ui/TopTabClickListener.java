package cn.galvizo.ui;

import android.view.View;

final class TopTabClickListener implements View.OnClickListener {
	private final int index;
	final CBlockColumnView view;

	TopTabClickListener(CBlockColumnView paramCBlockColumnView, int paramInt) {
		this.view = paramCBlockColumnView;
		this.index = paramInt;
	}

	/**
	 * Selects the group by index, then selects the tab in groupGrid and marks it.
	 */
	public final void onClick(View paramView) {
		this.view.selectGroup(this.index);
		this.view.groupGrid.selectItem(paramView);
		paramView.setSelected(true);
	}
}
