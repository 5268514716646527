/*
 * Click listener that ignores both its owner and the clicked view, and calls
 * BlockManager.instance.backAndRefresh() on every click.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class CancelClickListener implements View.OnClickListener {
	final CBlockChangePwd owner;

	CancelClickListener(CBlockChangePwd paramCBlockChangePwd) {
		this.owner = paramCBlockChangePwd;
	}

	public final void onClick(View paramView) {
		BlockManager.instance.backAndRefresh();
	}
}
