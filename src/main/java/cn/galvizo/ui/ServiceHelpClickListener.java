package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class ServiceHelpClickListener implements View.OnClickListener {
	final CBlockCard owner;

	ServiceHelpClickListener(CBlockCard paramCBlockCard) {
		this.owner = paramCBlockCard;
	}

	/**
	 * Always goes back via BlockManager, whatever view was clicked.
	 */
	public final void onClick(View paramView) {
		BlockManager.instance.backAndRefresh();
	}
}
