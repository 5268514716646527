/*
 * Runnable that hides progress and then refreshes a grid to show list code 12. A menu parent that
 * has a top grid resets that grid with code 12 and then inits and reloads it. A grid parent is
 * reset, hidden through onHide and reloaded in place. Every other case, including a menu without a
 * top grid, creates a new column grid set to column type 0 and applies the theme to it.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;

import cn.galvizo.R;

final class ReadZxgRefreshRunnable implements Runnable {
	final CBlockReadZXG owner;

	ReadZxgRefreshRunnable(CBlockReadZXG owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		
		owner.hideProgress(false);

		if (owner.parentBlock != null && owner.parentBlock instanceof CBlockMenu) {
			if (((CBlockMenu) owner.parentBlock).gridTop != null) {
				((CBlockMenu) owner.parentBlock).gridTop.showFrom(null,
						(short) 12,
						"", (short) 0);
				((CBlockMenu) owner.parentBlock).gridTop.init();
				((CBlockMenu) owner.parentBlock).gridTop.loadData();
			} else {
				CBlockGridColumn grid = (CBlockGridColumn) CBlockReadZXG
						.createView(R.layout.gridcolumn_layout);
				grid.setColumnType(0, 0);
				CBlockReadZXG.applyTheme((ViewGroup) grid);
			}
		} else if (owner.parentBlock != null
				&& (owner.parentBlock instanceof CBlockGrid) ) {
			((CBlockGrid) owner.parentBlock).showFrom(null,
					(short) 12, "", (short) 0);
			((CBlockGrid) owner.parentBlock).onHide();
			((CBlockGrid) owner.parentBlock).loadData();
		} else {
			CBlockGridColumn grid = (CBlockGridColumn) CBlockReadZXG
					.createView(R.layout.gridcolumn_layout);
			grid.setColumnType(0, 0);
			CBlockReadZXG.applyTheme((ViewGroup) grid);
		}
	}
}
