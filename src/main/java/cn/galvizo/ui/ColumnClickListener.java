/*
 * Opens a column view with the detail text of the item selected in the shared CBlock.blockItems
 * list when a CScrollTextView is clicked. The handler reads the static selection index, builds and
 * themes a fresh column view, then binds its text block to the list, data model and item and asks
 * it to reload.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.StockItem;

//查看详细资料监听器
final class ColumnClickListener implements View.OnClickListener {

	final CBlock block;

	ColumnClickListener(CBlock b) {
		block = b;
	}

	public void onClick(View v) {
		// Nothing happens for a null or empty list, an index outside 0..size-1, or a view still
		// scrolling; v must be a CScrollTextView or the cast throws.
		if (null == CBlock.blockItems || 0 == CBlock.blockItems.size())
			return;
		if (CBlock.selectedItemIndex < CBlock.blockItems.size() && CBlock.selectedItemIndex >= 0
				&& ((CScrollTextView) v).finished) {
			if ((block instanceof CBlockAddZXG) && block.isBackHandled()) {
				// 自选股内部处理中
			} else {
				((CScrollTextView) v).stopScrolling();

				StockItem item = (StockItem) CBlock.blockItems
						.elementAt(CBlock.selectedItemIndex);
				CBlockColumnView columnView = (CBlockColumnView) CBlock
						.createView(R.layout.column_view);
				columnView.resetToGroup(3);
				CBlock.applyTheme((ViewGroup) columnView);
				columnView.titleBlock.setItems(CBlock.blockItems);
				columnView.titleBlock.cancelled = true;
				CBlockInfoText textBlock = columnView.textBlock;
				if (textBlock != null) {
					textBlock.currentItem = (StockItem) CBlock.blockItems
							.elementAt(CBlock.selectedItemIndex);
				}
				columnView.titleBlock.onHide();

				if (textBlock != null) {
					if (block instanceof CBlockInfoText) {
						// An info-text block binds to its own parent, so the new detail view
						// returns to the list owner rather than to another detail view.
						textBlock.bind(block.parentBlock,
								CBlock.blockItems, CBlock.selectedItemIndex, "操盘精灵");
					} else {
						textBlock.bind(block, CBlock.blockItems,
								CBlock.selectedItemIndex, "操盘精灵");
					}
					textBlock.dataModel = block.dataModel;
					textBlock.itemName = item.name;
					textBlock.currentItem = item;
					// Content is cleared before onDataChanged and loadData so the view shows no
					// text left from an earlier item.
					textBlock.content = null;
					textBlock.onDataChanged();
					textBlock.loadData();
				}
			}
		}
	}

}
