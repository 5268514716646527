/*
 * Opens a trade column block from its layout, shows it with a null item at index 0 and applies the
 * theme. It hides the menu block's loading state when the menu block and its gridTop exist, then
 * clears the clicked view's pressed state. The click does nothing when the source block is a
 * CBlockAddZXG whose isBackHandled returns true.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.BlockManager;

final class TradeMenuClickListener implements View.OnClickListener {
	final CBlock block;

	TradeMenuClickListener(CBlock block) {
		this.block = block;
	}

	public final void onClick(View v) {
		if (block instanceof CBlockAddZXG && block.isBackHandled())
			return;
		CBlockTradeColumn detailBlock = (CBlockTradeColumn) CBlock
				.createView(R.layout.cblocktradecolumn);
		detailBlock.showItem(null, 0);
		CBlock.applyTheme((ViewGroup) detailBlock);
		if (BlockManager.instance.menuBlock != null
				&& BlockManager.instance.menuBlock.gridTop != null)
			BlockManager.instance.menuBlock.hideLoading();
		v.setPressed(false);
	}
}
