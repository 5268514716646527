/*
 * Shows an item from a flipper's info title list in a centred popup when its row is clicked. The
 * row index picks the stock item. A text block is inflated, bound to the whole item array at that
 * index, fed the flipper's data model and loaded, then made the popup's content. Its close button
 * gets a listener that dismisses the same popup.
 */
package cn.galvizo.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockItem;
import cn.galvizo.pad.CStock;

public final class BlockItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockFlipper flipper;

	protected BlockItemClickListener(CBlockFlipper f) {
		flipper = f;
	}
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int which,
									long arg3) {
		// Indexes outside the item array are ignored, and so are null items or a missing popup, so
		// such a click does nothing.
		if(which >= 0 && which < flipper.infoTitleBlock.items.length) {
			StockItem item = flipper.infoTitleBlock.items[which];
			if (item != null && flipper.popupWindow != null) {
				CBlockInfoText contentView = (CBlockInfoText)CStock.instance.getLayoutInflater().inflate(R.layout.block_info_text, null);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
				contentView.bind(null, flipper.infoTitleBlock.items, which, flipper.infoTitleBlock.title);
				contentView.dataModel = flipper.dataModel;
				contentView.itemName = item.name;
				contentView.currentItem = item;
				contentView.onDataChanged();
				contentView.refreshOnFlag(false);
				contentView.loadData();
				contentView.defaultColor = CommonUtil.bollColor;
				contentView.contentView2.setTextSize(CommonUtil.textSizeLarge);
				contentView.nameView.setTextSize(CommonUtil.textSizeLarge+2);
				
				// The close view may be absent from the layout, so the dismiss listener is
				// attached only when the view is found.
				ImageView btn = (ImageView)contentView.findView(R.id.dialog_close_view);
				if(btn != null) {
					btn.setOnClickListener(new PopupDismissClickListener(this));
				}

				flipper.popupWindow.setBackgroundDrawable(flipper.getResources().getDrawable(R.drawable.dialog_bg));
				flipper.popupWindow.setContentView(contentView);
				flipper.popupWindow.setOutsideTouchable(true);
				// The screen size is read on each call, so the popup follows the current
				// orientation. For example, 1280x800 gives a 1066x533 popup.
				flipper.popupWindow.setWidth((int)(CStock.instance.getScreenWidth() * 5) / 6);
				flipper.popupWindow.setHeight((int)(CStock.instance.getScreenHeight() * 2) / 3);
				flipper.popupWindow.setFocusable(true);
				
				if(!flipper.popupWindow.isShowing()) {
				    // temp is a fresh array, so both offsets are 0 and the popup sits exactly at
				    // the centre.
				    final int[] temp = new int[2];
				    flipper.popupWindow.showAtLocation(flipper, Gravity.CENTER, temp[0], temp[1]);
				}

			}
		}
	}
}
