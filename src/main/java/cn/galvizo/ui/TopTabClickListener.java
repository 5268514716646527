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
	 * Selects the group by index, then re-adds the tab to groupGrid and marks it selected.
	 */
	public final void onClick(View paramView) {
		this.view.selectGroup(this.index);
		this.view.groupGrid.addView(paramView);
		paramView.setSelected(true);
	}
}
