/*
 * A home menu block that owns two sortable grids, two chart blocks, an info title and an info
 * text, all found as child views. init resolves the info and chart children once, then calls
 * onHide, which looks up and resets the grids on every call. loadData and refreshGrids act only
 * while CommonUtil.selectedTab is 0. close stops every child before the base close, while release
 * runs the base release first and then dismisses any grid popup.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.galvizo.CommonUtil;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;

public class CBlockMenu extends CBlock{
	public CBlockGrid gridTop = null;
	public CBlockGrid gridBottom = null;
	public CBlockPicCur picCurTop = null;
	public CBlockPicCur picCurBottom = null;

	public CBlockInfoTitle infoTitle = null;
	public CBlockInfoText infoText = null;
	public CBlockMenu(Context context) {
		super(context);
	}

	public CBlockMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void hideLoading() {
		if(gridTop != null)
			gridTop.stopRequest();
		if(gridBottom != null)
			gridBottom.stopRequest();
	}

	@Override
	public final void release() {
		super.release();
		// The popup reference is dropped after dismissal, so a second release finds null and skips
		// it.
		if (gridTop != null && gridTop.popupWindow != null) {
			gridTop.popupWindow.dismiss();
			gridTop.popupWindow = null;
		}
		if (gridBottom != null && gridBottom.popupWindow != null) {
			gridBottom.popupWindow.dismiss();
			gridBottom.popupWindow = null;
		}
	}

	@Override
	public final void close(){
		if(gridTop != null) gridTop.close();
		if(gridBottom != null) gridBottom.close();
		if(picCurTop != null) picCurTop.stopRequest();
		if(picCurBottom != null) picCurBottom.stopRequest();
		if(infoTitle != null) infoTitle.stopRequest();
		super.close();
	}

	/** 刷新两个表格的数据 */
	public final void refreshGrids() {
		// Outside tab 0 this does nothing; each grid's running request is stopped before its fresh
		// load starts.
		if (CommonUtil.selectedTab == 0) {
			if (gridTop != null) {
				gridTop.stopRequest();
				gridTop.loadData();
			}

			if (gridBottom != null) {
				gridBottom.stopRequest();
				gridBottom.loadData();
			}
		}
	}

    @Override
    public final boolean copyFrom(CBlock src) {
    	// Sources of another type are refused without calling the base copy, and the grids reload
    	// only when the base copy succeeds.
    	if (src instanceof CBlockMenu) {
        	if(super.copyFrom(src)) {
        		refreshGrids();
        		return true;
        	}
        	return false;
    	} else {
    		return false;
    	}
    }

	@Override
	public void init() {
		super.init();
		// infoText is resolved before infoTitle because the title takes it as its detail block and
		// turns its detail display off.
		if (infoText == null) {
			infoText = (CBlockInfoText) this
					.findView(R.id.block_info_text);
			if (infoText != null)
				infoText.refreshOnFlag(false);
		}
		if (infoTitle == null) {
			infoTitle = (CBlockInfoTitle) this
					.findView(R.id.zhanghu_infotitle);
			if (infoTitle != null) {
				infoTitle.showSubBar = false;
				infoTitle.showSecondRow = false;
				infoTitle.refreshOnFlag(false);
				infoTitle.detailBlock = infoText;
				if (infoText != null)
					infoText.showDetail = false;
			}
		}
		if (picCurTop == null) {
			picCurTop = (CBlockPicCur) this.findView(R.id.block_pic_top);
			if (picCurTop != null) {
				picCurTop.setSourceBlock(this, false);
				picCurTop.displayMode2 = 1;
				// defaultWidth is static, so this sets the width for every CBlockPicCur, not just
				// this one.
				CBlockPicCur.defaultWidth = 120;
				picCurTop.setDataType(1);
			}
		}
		if (picCurBottom == null) {
			picCurBottom = (CBlockPicCur) this
					.findView(R.id.block_pic_bottom);
			if (picCurBottom != null) {
				picCurBottom.setSourceBlock(this, false);
				picCurBottom.displayMode2 = 1;
				CBlockPicCur.defaultWidth = 120;
				picCurBottom.setDataType(1399001);
			}
		}
		// The grids are still null until onHide looks them up, so the contentView copies below
		// must come after this call.
		onHide();
		if (gridTop != null) {
			gridTop.contentView = this.contentView;
		}
		if (gridBottom != null) {
			gridBottom.contentView = this.contentView;
		}
		BlockManager.currentBlock = this;
	}

	@Override
	public void loadData() {
		if (CommonUtil.selectedTab == 0) {
			// Outside demo mode the block fetches through its own request with the reload flag
			// set; in demo mode each grid, chart and the info title is stopped and reloaded
			// directly.
			if(!CommonUtil.isDemo) {
				needsReload = true;
				cancelled = false;
				requestData();
			} else {
				refreshGrids();
				if (CommonUtil.selectedTab == 0) {
					if (picCurTop != null) {
						picCurTop.stopRequest();
						picCurTop.loadData();
					}
					if (picCurBottom != null) {
						picCurBottom.stopRequest();
						picCurBottom.loadData();
					}
				}
					
				if (CommonUtil.selectedTab == 0 && infoTitle != null) {
					infoTitle.stopRequest();
					infoTitle.setup(this, "股市直播", (short) 300);
					infoTitle.cancelled = false;
					infoTitle.loadingFlag = false;
					infoTitle.loadData();
				}
			}
		}
	}

	@Override
	protected boolean initMenuBar() {
		return super.initMenuBar();
	}

	@Override
	public void onHide() {

		// Each grid is reset to its default view, active sorting, font size 13 and the shared
		// background; the bottom grid uses the top grid's sort key negated.
		gridTop = (CBlockGrid) this.findViewById(R.id.block_grid_1);
		if (gridTop != null) {
			gridTop.showDefault((short) 0, "");
			gridTop.headerState = CBlockGrid.SORT_ACTIVE;
			gridTop.sortKey = 42;
			gridTop.fontSize = 13;
			gridTop.backgroundResId = R.drawable.block_grid_bg;
		}

		gridBottom = (CBlockGrid) this.findViewById(R.id.block_grid_2);
		if (gridBottom != null) {
			gridBottom.showDefault((short) 0, "");
			gridBottom.headerState = CBlockGrid.SORT_ACTIVE;
			gridBottom.sortKey = -42;
			gridBottom.fontSize = 13;
			gridBottom.backgroundResId = R.drawable.block_grid_bg;
		}
		selectMenuItem(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The grids get the key first, top before bottom, and the first to consume it ends
		// handling; Back reaches the switch only when neither takes it.
		boolean consumed = false;

		if (gridTop != null) {
			consumed = gridTop.onKeyDown(keyCode, msg);
			if (consumed)
				return true;
		}
		if (gridBottom != null) {
			consumed = gridBottom.onKeyDown(keyCode, msg);
			if (consumed)
				return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			CBlock.searchInput = "";
			CStock.instance.showExitDialog();
			return true;
		}

		return false;
	}


}
