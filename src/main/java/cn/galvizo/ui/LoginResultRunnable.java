/*
 * Runs once login has finished: hides the progress indicator, chooses what the block shows next,
 * and finally dismisses any progress dialog. The static CBlock.blockWidth serves as a count of
 * login toasts; a toast is shown only while it is 0, and each toast increments it. In demo mode a
 * non-menu block shows the main menu, reloads a history view, or builds a new one. Otherwise a
 * menu block on tab 0 refreshes its grids, and other blocks on any tab other than 0 clear all
 * blocks.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;
import android.widget.Toast;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

//登录结果执行器
final class LoginResultRunnable implements Runnable {
	final CBlock block;

	LoginResultRunnable(CBlock b) {
		block = b;
	}

	public final void run() {
		//隐藏进度条
		block.hideProgress(false);
		if (CommonUtil.isDemo
				&& (!(block instanceof CBlockMenu))) {
			if (CStock.instance.goodsId == 0
					&& CBlock.blockWidth == 0) {
				// An empty user name gives the anonymous message; a null name, like any non-empty
				// one, gives the real-name message.
				if (CommonUtil.userName != null
						&& 0 == CommonUtil.userName.length()) {
					Toast.makeText(block.getContext(),
							"您已匿名登录成功", Toast.LENGTH_LONG).show();
					CBlock.blockWidth++;

				} else {
					Toast.makeText(block.getContext(),
							"您已实名登录成功", Toast.LENGTH_LONG).show();
					CBlock.blockWidth++;
				}
				block.showMainMenu();
			} else if (block instanceof CBlockPicHis) {
				// A history block already on screen only reloads its data.
				block.loadData();
			} else {
				if (CStock.instance.isPicHistory) {
					// Builds and loads a new history view, assuming the cstock_pichis layout gives a
					// CBlockPicHis with a CBlockFlipper under BlockFlipper.
					CBlockPicHis his = (CBlockPicHis) CBlock
							.createView(R.layout.cstock_pichis);
					his.viewMode = 0;
					CBlockFlipper flipper = (CBlockFlipper) his
							.findView(R.id.BlockFlipper);
					flipper.initTabs();
					flipper.refreshOnFlag(false);
					his.setBlockWithType(
									(CBlock) null,
									(byte) 2);
					his.setDataType(CStock.instance.goodsId);
					his.init();
					his.initMenuBar();
					his.loadData();
					his.setBackgroundColor(CommonUtil.colorHeaderBg);

					CBlock.applyTheme((ViewGroup) his);
				} else {
					block.showMainMenu();
				}
			}
		}
		else if (CommonUtil.selectedTab == 0
				&& (block instanceof CBlockMenu) && CBlock.blockWidth == 0) {
			((CBlockMenu) block).refreshGrids();
			if (CommonUtil.userName != null
					&& 0 == CommonUtil.userName.length()) {
				Toast.makeText(block.getContext(),
						"您已匿名登录成功", Toast.LENGTH_LONG).show();
				CBlock.blockWidth++;

			} else {
				Toast.makeText(block.getContext(),
						"您已实名登录成功", Toast.LENGTH_LONG).show();
				CBlock.blockWidth++;
			}
		} else if (CommonUtil.selectedTab != 0
				&& (!(block instanceof CBlockMenu))
				&& (!(block instanceof CBlockLogin))) {
			// Login and menu blocks are left alone here; any other block on a tab other than 0
			// clears everything held by BlockManager.
			BlockManager.instance.clearAll();
		}
		// This runs on every branch, after hideProgress, so no progress dialog stays on screen.
		if (block.progressDialog != null)
			block.progressDialog.dismiss();
	}
}
