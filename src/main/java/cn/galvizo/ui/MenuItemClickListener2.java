/*
 * Grid item listener for the menu block that dispatches on the clicked view's id, which is a
 * drawable resource id. Each known id opens a column, grid, system, coupon or list screen and
 * themes it through the menu block. Three ids, cszx_11, cszx_7 and cszx_5, share a preset grid
 * path that sets columnType, group and a selected id before theming. Every other known id has its
 * own branch, and an unrecognised id does nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.CommonUtil;

public final class MenuItemClickListener2 implements
		AdapterView.OnItemClickListener {
	final CBlockMenu2 menuBlock;

	protected MenuItemClickListener2(CBlockMenu2 menu) {
		this.menuBlock = menu;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long rowId) {
		int columnType = 1;
		int id;
		// A null view falls back to cszx_7, which leads to the preset grid path with selected id
		// 12.
		if (view != null) {
			id = view.getId();
		} else {
			id = R.drawable.cszx_7;
		}
		if ((id != R.drawable.cszx_11) && (id != R.drawable.cszx_7)
				&& (id != R.drawable.cszx_5)) {
			// cszx_9 and cszx_10 open the same grid column with group 2 and group 3, and cszx_8
			// uses group 1.
			if (id == R.drawable.cszx_9) {
				CBlockGridColumn localCBlockGridColumn2 = (CBlockGridColumn) this.menuBlock
						.createView(R.layout.column_grid);
				localCBlockGridColumn2.setColumnType(1, 2);
				this.menuBlock.applyTheme(localCBlockGridColumn2);
			} else if (id == R.drawable.cszx_2) {
				CBlockColumnView localCBlockColumnView2 = (CBlockColumnView) this.menuBlock
						.createView(R.layout.column_view);
				localCBlockColumnView2.resetToGroup(1);
				this.menuBlock.applyTheme(localCBlockColumnView2);
			} else if (id == R.drawable.cszx_4) {
				this.menuBlock.createBlockList().initCouponMenu();
			} else if (id == R.drawable.cszx_6) {
				CBlockSystemColumn systemColumn = (CBlockSystemColumn) this.menuBlock
						.createView(R.layout.column_system);
				systemColumn.initMenu(null, 0);
				this.menuBlock.applyTheme(systemColumn);
			} else if (id == R.drawable.cszx_1) {
				CBlockColumnView localCBlockColumnView1 = (CBlockColumnView) this.menuBlock
						.createView(R.layout.column_view);
				localCBlockColumnView1.resetToGroup(0);
				this.menuBlock.applyTheme(localCBlockColumnView1);
			} else if (id == R.drawable.cszx_10) {
				CBlockGridColumn localCBlockGridColumn1 = (CBlockGridColumn) this.menuBlock
						.createView(R.layout.column_grid);
				localCBlockGridColumn1.setColumnType(1, 3);
				this.menuBlock.applyTheme(localCBlockGridColumn1);
			} else if ((id == R.drawable.cszx_12) || (id == R.drawable.sec_news_strategy)) {
				CBlockColumnView localCBlockColumnView3 = (CBlockColumnView) this.menuBlock
						.createView(R.layout.column_view);
				// cszx_12 opens group 2 and sec_news_strategy opens group 3 in the same kind of
				// column view.
				if (id == R.drawable.cszx_12)
					localCBlockColumnView3.resetToGroup(2);
				else
					localCBlockColumnView3.resetToGroup(3);
				this.menuBlock.applyTheme(localCBlockColumnView3);
			} else if (id == R.drawable.cszx_8) {
				CBlockGridColumn localCBlockGridColumn3 = (CBlockGridColumn) this.menuBlock
						.createView(R.layout.column_grid);
				localCBlockGridColumn3.setColumnType(1, 1);
				this.menuBlock.applyTheme(localCBlockGridColumn3);
			} else if (id == R.drawable.cszx_3) {
				// With timeZoneOffset at zero, the menu shows a message with code 1 about the
				// friend recommendation feature needing registration, instead of opening the
				// system title bar.
				if (CommonUtil.timeZoneOffset == 0)
					this.menuBlock
							.handleServerMessage(
									1,
									"通过推荐好友功能，您可将软件推荐给好友使用，被推荐者注册并登陆后，可获积分奖励。\n推荐的朋友越多，使用的次数越多，获得的积分也就越多！积分还能在操盘手网站上兑换各类奖品，使用本功能需先进行注册。",
									(short) 1, "");
				else
					this.menuBlock.createBlockList().initSystemTitleBar(R.drawable.cszx_3);
			}
		} else {
			int group;
			int selectedId;
			if (id == R.drawable.cszx_7) {
				// For cszx_7, when the history check passes, ZXG is not yet synced and
				// timeZoneOffset is positive, a CBlockReadZXG load runs and no grid is opened.
				if (((CommonUtil.historyByName != null) || (CommonUtil.historyByName
						.size() == 0))
						&& (!CBlockReadZXG.synced)
						&& (CommonUtil.timeZoneOffset > 0)) {
					new CBlockReadZXG(this.menuBlock.getContext()).loadData();
					return;
				}
				// Worked values: cszx_7 gives columnType 0, group 0 and selectedId 12; cszx_11
				// keeps columnType 1 with group 0 and id 11; cszx_5 gives 0, 1 and 13.
				columnType = 0;
				group = 0;
				selectedId = 12;
			} else if (id == R.drawable.cszx_11) {
				group = 0;
				selectedId = 11;
			} else if (id == R.drawable.cszx_5) {
				group = 1;
				selectedId = 13;
				columnType = 0;
			} else {
				columnType = 0;
				group = 0;
				selectedId = 12;
			}
			CBlockGridColumn presetGrid = (CBlockGridColumn) this.menuBlock
					.createView(R.layout.column_grid);
			presetGrid.setColumnType(columnType, group);
			// The preset fields are assigned after setColumnType and before applyTheme.
			presetGrid.selectedId = (short) selectedId;
			presetGrid.selectedMarket = 0;
			presetGrid.selectedName = "";
			this.menuBlock.applyTheme(presetGrid);
		}
	}
}
