/*
 * Handles the ZXG menu click. While the list is not yet synced and timeZoneOffset is positive, it
 * starts a CBlockReadZXG load. Otherwise it builds the grid column view, sets column type (0, 0),
 * and applies the theme. Afterwards it hides the menu block's loading indicator when present, and
 * clears the pressed state of the view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.CommonUtil;
import cn.galvizo.BlockManager;

final class ZxgMenuClickListener implements View.OnClickListener {
	final CBlock block;

	ZxgMenuClickListener(CBlock paramCBlock) {
		this.block = paramCBlock;
	}

	public final void onClick(View paramView) {
		// isBackHandled is called only for CBlockAddZXG blocks. When it returns true, the click
		// does nothing at all, and the pressed state is left as it is.
		if ((!(this.block instanceof CBlockAddZXG))
				|| (!this.block.isBackHandled())) {
			if ((!CBlockReadZXG.synced) && (CommonUtil.timeZoneOffset > 0)) {
				new CBlockReadZXG(this.block.getContext()).loadData();
			} else {
				CBlockGridColumn localCBlockGridColumn = (CBlockGridColumn) this.block
						.createView(R.layout.emq_goodwatch_columnview_layout);
				localCBlockGridColumn.setColumnType(0, 0);
				this.block.applyTheme((ViewGroup) localCBlockGridColumn);
			}
			if ((BlockManager.menuBlock != null)
					&& (BlockManager.menuBlock.gridTop != null)) {
				BlockManager.menuBlock.hideLoading();
			}
			paramView.setPressed(false);
		}
	}
}
