/*
 * Hosts eight stock detail pages in a ViewFlipper, each paired with a tab TextView. initViews
 * finds the pages and marks the tab of the displayed one, and initTabs finds the tabs and attaches
 * their click listeners. The displayed child changes through swipes caught by the gesture detector
 * and through calls to showBlock and showDefaultBlock. Stock code and data type changes are pushed
 * to every page that was found, while loadData and requestData act only on currentBlock, the
 * displayed page. dataModel must be set before initViews runs, since the news and watchlist pages
 * read its code there.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;
import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;

/**
 * Acts as the gesture listener for its own detector, which is built in initViews and fed from both
 * onTouchEvent and onInterceptTouchEvent.
 */
public class CBlockFlipper extends CBlockGoods implements GestureDetector.OnGestureListener {
	/**
	 * Holds the pages as its children. Its displayed child decides currentBlock, and showBlock,
	 * showDefaultBlock and copyFrom pick children by index.
	 */
	protected ViewFlipper flipper; //摇摆多窗口Block 

	/**
	 * Each page field below is paired with the tab that updateTabSelection marks when that page is
	 * displayed. Pages are looked up once in initViews and tabs once in initTabs, and the null
	 * checks elsewhere allow any of them to be missing.
	 */
	protected CBlockQuoteL2 quoteL2Block = null;
	protected TextView queueTab = null;

	protected CBlockBargain bargainBlock = null;
	protected TextView detailTab = null;

	protected CBlockTip tipBlock = null;
	protected TextView tradeTab = null;

	protected CBlockLenovo lenovoBlock = null;
	protected TextView boardTab = null;

	protected CBlockJBM jbmBlock = null;
	protected TextView financeTab = null;

	protected CBlockInfoTitle infoTitleBlock = null;
	protected TextView newsTab = null;

	protected CBlockOrderCount orderCountBlock = null;
	protected TextView dragonTab = null;

	protected CBlockAddZXG addZxgBlock = null;
	protected TextView watchlistTab = null;

	/**
	 * Set from flipper.getCurrentView() after each switch and used by loadData, requestData and
	 * showBlock. It stays null until initViews finds the flipper.
	 */
	protected CBlock currentBlock = null;

	/**
	 * popupWindow is a superclass field and is built here only when still null. The
	 * outside-touchable flag is set together with a background drawable so that touches outside
	 * can close the popup; close() dismisses it.
	 */
	public CBlockFlipper(Context context) {
		super(context);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.btn_popupwindow_default));
		}
	}

	/**
	 * Constructor used when inflated from layout; it sets up the popup window the same way as the
	 * constructor above.
	 */
	public CBlockFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.btn_popupwindow_default));
		}
	}

	@Override
	public final void release() {
		super.release();

		if (bargainBlock != null) {
			bargainBlock.release();
		}
		if (quoteL2Block != null) {
			quoteL2Block.release();
		}
		if (tipBlock != null) {
			tipBlock.release();
		}
		if (lenovoBlock != null) {
			lenovoBlock.release();
		}
		if (jbmBlock != null) {
			jbmBlock.release();
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.release();
		}
		if (orderCountBlock != null) {
			orderCountBlock.release();
		}
		if (addZxgBlock != null) {
			addZxgBlock.release();
		}
	}

	/**
	 * Every lookup is guarded by a null check, so repeated calls from init and
	 * refreshOnFlag(false) keep the first instances, and the setup below runs once per page.
	 */
	protected final void initViews() {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this);
		}
		
		if (quoteL2Block == null) {
			quoteL2Block = (CBlockQuoteL2) findView(R.id.item_queue);
		}

		if (bargainBlock == null) {
			bargainBlock = (CBlockBargain) findView(R.id.item_trans);
		}

		if (tipBlock == null) {
			tipBlock = (CBlockTip) findView(R.id.item_tips);
		}

		if (lenovoBlock == null) {
			lenovoBlock = (CBlockLenovo) findView(R.id.item_lenovo);
		}

		if (jbmBlock == null) {
			jbmBlock = (CBlockJBM) findView(R.id.item_jbm);
		}

		if (infoTitleBlock == null) {
			infoTitleBlock = (CBlockInfoTitle) findView(R.id.item_info);
			// The news page is configured here with the title string, the value 102 and the
			// current stock code, and gets a click listener bound to this flipper.
			// resetInactiveBlocks repeats this setup whenever a swipe reaches it.
			infoTitleBlock.setup(null, "信息地雷", (short) 102);
			infoTitleBlock.showSecondRow = false;
			// Reads dataModel.code, so dataModel must not be null when initViews runs.
			infoTitleBlock.setDataType(dataModel.code);
			infoTitleBlock.onDataChanged();
			infoTitleBlock.itemClickListener = new BlockItemClickListener(this);
		}

		if (orderCountBlock == null) {
			orderCountBlock = (CBlockOrderCount) findView(R.id.item_loong);
		}

		if (addZxgBlock == null) {
			addZxgBlock = (CBlockAddZXG) findView(R.id.item_addzxg);
			// The watchlist page is started with the stock code and refreshed with a false flag.
			// Its search text is set later by setDataModel and setDataType.
			addZxgBlock.startOperation(null, (short) 1,
					dataModel.code);
			addZxgBlock.refreshOnFlag(false);
		}

		if (flipper == null) {
			flipper = (ViewFlipper) findView(R.id.fip_main);
		}
		// If the flipper is not in the layout, currentBlock stays null and no tab is marked.
		if (flipper != null) {
			// The current view is cast to CBlock, so every child of the flipper must be a CBlock.
			currentBlock = (CBlock) flipper.getCurrentView();
			currentBlock.refreshOnFlag(false);

			updateTabSelection(currentBlock);
		}
	}

	/**
	 * Marks the one tab that matches the page's type as selected and clears the other seven. A
	 * page of none of these types leaves every tab as it was. Tabs that were never looked up are
	 * skipped.
	 */
	final void updateTabSelection(CBlock cblock) {
		// The type checks run in this order, so a page matching more than one type gets the tab of
		// the first match.
		if (cblock instanceof CBlockOrderCount) {
			if (dragonTab != null) {
				dragonTab.setSelected(true);
			}
			if (queueTab != null) {
				queueTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (newsTab != null) {
				newsTab.setSelected(false);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(false);
			}
		} else if (cblock instanceof CBlockQuoteL2) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (queueTab != null) {
				queueTab.setSelected(true);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (newsTab != null) {
				newsTab.setSelected(false);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(false);
			}
		} else if (cblock instanceof CBlockBargain) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (queueTab != null) {
				queueTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(true);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (newsTab != null) {
				newsTab.setSelected(false);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(false);
			}
		} else if (cblock instanceof CBlockTip) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (queueTab != null) {
				queueTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(true);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (newsTab != null) {
				newsTab.setSelected(false);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(false);
			}
		} else if (cblock instanceof CBlockJBM) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (queueTab != null) {
				queueTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(true);
			}
			if (newsTab != null) {
				newsTab.setSelected(false);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(false);
			}
		} else if (cblock instanceof CBlockInfoTitle) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (queueTab != null) {
				queueTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (newsTab != null) {
				newsTab.setSelected(true);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(false);
			}
		} else if (cblock instanceof CBlockLenovo) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (queueTab != null) {
				queueTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(true);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (newsTab != null) {
				newsTab.setSelected(false);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(false);
			}
		} else if (cblock instanceof CBlockAddZXG) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (queueTab != null) {
				queueTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tradeTab != null) {
				tradeTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (newsTab != null) {
				newsTab.setSelected(false);
			}
			if (watchlistTab != null) {
				watchlistTab.setSelected(true);
			}
		}
	}

	/**
	 * Looks up each tab once, gives it the shared large text size and white colour, sets its
	 * label, and attaches a listener class that receives this flipper. Nothing in this class calls
	 * it, so until it runs updateTabSelection marks nothing and resetInactiveBlocks passes null
	 * tabs.
	 */
	public final void initTabs() {
		if (dragonTab == null) {
			dragonTab = (TextView) findView(R.id.drt_dragon);
			dragonTab.setTextSize(CommonUtil.textSizeLarge);
			dragonTab.setTextColor(CommonUtil.colorWhite);
			dragonTab.setText("龙虎");
			dragonTab.setOnClickListener(new FlipperFirstListener(this));
		}
		if (queueTab == null) {
			queueTab = (TextView) findView(R.id.drt_line);
			queueTab.setText("队列");
			queueTab.setTextColor(CommonUtil.colorWhite);
			queueTab.setTextSize(CommonUtil.textSizeLarge);
			queueTab.setOnClickListener(new FlipperSecondListener(this));
		}
		if (detailTab == null) {
			detailTab = (TextView) findView(R.id.drt_trans);
			detailTab.setTextColor(CommonUtil.colorWhite);
			detailTab.setTextSize(CommonUtil.textSizeLarge);
			detailTab.setText("明细");
			detailTab.setOnClickListener(new FlipperThirdListener(this));
		}
		if (boardTab == null) {
			boardTab = (TextView) findView(R.id.drt_lenovo);
			boardTab.setTextColor(CommonUtil.colorWhite);
			boardTab.setTextSize(CommonUtil.textSizeLarge);
			boardTab.setText("板块");
			boardTab.setOnClickListener(new FlipperFourthListener(this));
		}
		if (tradeTab == null) {
			tradeTab = (TextView) findView(R.id.drt_tip);
			tradeTab.setTextColor(CommonUtil.colorWhite);
			tradeTab.setTextSize(CommonUtil.textSizeLarge);
			tradeTab.setText("操盘");
			tradeTab.setOnClickListener(new FlipperFifthListener(this));
		}
		if (financeTab == null) {
			financeTab = (TextView) findView(R.id.drt_jbm);
			financeTab.setTextColor(CommonUtil.colorWhite);
			financeTab.setTextSize(CommonUtil.textSizeLarge);
			financeTab.setText("财务");
			financeTab.setOnClickListener(new FlipperSixthListener(this));
		}
		if (newsTab == null) {
			newsTab = (TextView) findView(R.id.drt_info);
			// The news tab alone carries an icon, placed to the right of its text.
			newsTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
					this.getResources().getDrawable(R.drawable.icon_new), null);
			newsTab.setTextColor(CommonUtil.colorWhite);
			newsTab.setTextSize(CommonUtil.textSizeLarge);
			newsTab.setText("新闻");
			newsTab.setOnClickListener(new FlipperMenuClickListener(this));
		}
		if (watchlistTab == null) {
			watchlistTab = (TextView) findView(R.id.drt_addzxg);
			watchlistTab.setTextColor(CommonUtil.colorWhite);
			watchlistTab.setTextSize(CommonUtil.textSizeLarge);
			watchlistTab.setText("自选");
			watchlistTab.setOnClickListener(new FlipperRequestClickListener(
					this));
		}
	}

	@Override
	public final void close() {
		super.close();

		if (bargainBlock != null) {
			bargainBlock.close();
		}
		if (quoteL2Block != null) {
			quoteL2Block.close();
		}
		if (tipBlock != null) {
			tipBlock.close();
		}
		if (jbmBlock != null) {
			jbmBlock.close();
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.close();
		}
		if (orderCountBlock != null) {
			orderCountBlock.close();
		}
		if (addZxgBlock != null) {
			addZxgBlock.close();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public final void setDataModel(StockData stock) {
		super.setDataModel(stock);

		if (bargainBlock != null) {
			bargainBlock.setDataModel(new StockData(stock.code, stock.name));
		}
		if (quoteL2Block != null) {
			quoteL2Block.setDataModel(new StockData(stock.code, stock.name));
		}
		if (tipBlock != null) {
			tipBlock.setDataModel(new StockData(stock.code, stock.name));
		}
		if (lenovoBlock != null) {
			lenovoBlock.setDataModel(new StockData(stock.code, stock.name));
		}
		if (jbmBlock != null) {
			jbmBlock.setDataModel(new StockData(stock.code, stock.name));
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.setDataModel(new StockData(stock.code, stock.name));
		}
		if (orderCountBlock != null) {
			orderCountBlock.setDataModel(new StockData(stock.code, stock.name));
		}
		if (addZxgBlock != null) {
			addZxgBlock.setDataModel(new StockData(stock.code, stock.name));

			// The watchlist page also gets a search text, formatted by a QuoteCell with column -2
			// and the value dataModel.code. That value is read from dataModel, not from the stock
			// argument.
			QuoteCell request = new QuoteCell(this.paint);
			request.column = -2;
			request.value = dataModel.code;
			addZxgBlock.setSearchText(request.formatText());
		}
	}

	@Override
	public final void refreshOnFlag(boolean flag) {
		if (flag) {
			this.init();
		} else {
			this.initViews();
		}

	}

	@Override
	public final boolean copyFrom(CBlock block) {
		boolean flag = false;

		if (block instanceof CBlockFlipper) {
			final CBlockFlipper destBlock = (CBlockFlipper) block;

			if (super.copyFrom(block)) {
				// The child of this flipper at the source's displayed position is passed in, so the
				// index lookup in showBlock finds it among this flipper's children.
				showBlock(flipper != null ? (CBlock) flipper.getChildAt(
						destBlock.flipper.getDisplayedChild()) : null);
				// Uses the source's code, so every page, including the watchlist search text,
				// follows the copied stock.
				this.setDataType(destBlock.dataModel.code);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Makes the child at index 2, the third child, the displayed page. That page is loaded
	 * directly, without the per-page reset that a swipe runs through resetInactiveBlocks.
	 */
	public final void showDefaultBlock() {
		if (2 <= flipper.getChildCount()) {
			if (currentBlock != null) {
				// The old page's request is stopped before the switch, so it does not keep
				// fetching while hidden.
				currentBlock.stopRequest();
			}
			if (flipper != null) {
				flipper.setDisplayedChild(2);
				currentBlock = (CBlock) flipper.getCurrentView();
				currentBlock.loadData();

				updateTabSelection(currentBlock);
			}
		}
	}

	@Override
	public final void init() {
		super.init();
		this.initViews();
	}

	/**
	 * A null block is ignored. currentBlock must already be set by initViews, because its request
	 * is stopped without a null check. Both the old and the new page are stopped first, so a page
	 * chosen while already shown is stopped before it loads again.
	 */
	public final void showBlock(CBlock block) {
		if (block == null) {
			return;
		}

		currentBlock.stopRequest();
		block.stopRequest();
		block.setDataType(dataModel.code);
		if (flipper != null) {
			// If block is not a child of the flipper, indexOfChild gives -1, and ViewAnimator
			// wraps that to the last child.
			int index = flipper.indexOfChild(block);

			flipper.setDisplayedChild(index);
			// The watchlist page is not loaded on a tab switch. Its content comes from the search
			// text set in setDataModel and setDataType.
			if (!(block instanceof CBlockAddZXG)) {
				block.loadData();
			}

			// currentBlock is read back from the flipper rather than taken from block; the two are
			// the same when block is a child.
			currentBlock = (CBlock) flipper.getCurrentView();
			this.updateTabSelection(currentBlock);
		}
	}

	@Override
	public final void setDataType(int dataType) {
		super.setDataType(dataType);
		if (bargainBlock != null) {
			bargainBlock.setDataType(dataType);
		}
		if (quoteL2Block != null) {
			quoteL2Block.setDataType(dataType);
		}
		if (tipBlock != null) {
			tipBlock.setDataType(dataType);
		}
		if (lenovoBlock != null) {
			lenovoBlock.setDataType(dataType);
		}
		if (jbmBlock != null) {
			jbmBlock.setDataType(dataType);
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.setDataType(dataType);
		}
		if (orderCountBlock != null) {
			orderCountBlock.setDataType(dataType);
		}
		if (addZxgBlock != null) {
			addZxgBlock.setDataType(dataType);

			QuoteCell request = new QuoteCell(this.paint);
			request.column = -2;
			request.value = dataModel.code;
			addZxgBlock.setSearchText(request.formatText());
		}
	}

	@Override
	public final void loadData() {

		if (bargainBlock != null && bargainBlock.equals(currentBlock)) {
			bargainBlock.loadData();
		} else if (quoteL2Block != null && quoteL2Block.equals(currentBlock)) {
			quoteL2Block.loadData();
		} else if (tipBlock != null && tipBlock.equals(currentBlock)) {
			tipBlock.loadData();
		} else if (lenovoBlock != null && lenovoBlock.equals(currentBlock)) {
			lenovoBlock.loadData();
		} else if (jbmBlock != null && jbmBlock.equals(currentBlock)) {
			jbmBlock.loadData();
		} else if (infoTitleBlock != null && infoTitleBlock.equals(currentBlock)) {
			infoTitleBlock.loadData();
		} else if (orderCountBlock != null
				&& orderCountBlock.equals(currentBlock)) {
			orderCountBlock.loadData();
		} else if (addZxgBlock != null && addZxgBlock.equals(currentBlock)) {
			addZxgBlock.loadData();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1.getX() - e2.getX() > 80) {
			if (Math.abs(velocityX) > 60) {
				if (flipper != null) {
					flipper.showNext();

					if (currentBlock != null) {
						// The old page is stopped after the flip but before currentBlock moves.
						// The new page is then refreshed with false and fully set up and loaded by
						// resetInactiveBlocks below.
						currentBlock.stopRequest();
					}
					currentBlock = (CBlock) flipper.getCurrentView();

					currentBlock.refreshOnFlag(false);

					updateTabSelection(currentBlock);

					if (currentBlock != null) {
						// The slide-in animation is set on the page itself after the switch.
						currentBlock.setAnimation(AnimationUtils.loadAnimation(
								this.getContext(), R.anim.push_left_in));
					}
				}
				// Runs outside the flipper check, so it acts on whatever currentBlock holds at
				// that point.
				resetInactiveBlocks();
			}

		} else if (e2.getX() - e1.getX() > 80) {
			if (Math.abs(velocityX) > 60) {
				if (flipper != null) {
					// Mirror of the branch above, using showPrevious and the animation that slides
					// in from the right.
					flipper.showPrevious();

					if (currentBlock != null) {
						currentBlock.stopRequest();
					}
					currentBlock = (CBlock) flipper.getCurrentView();

					currentBlock.refreshOnFlag(false);

					updateTabSelection(currentBlock);
					if (currentBlock != null) {
						currentBlock.setAnimation(AnimationUtils.loadAnimation(
								this.getContext(), R.anim.push_right_in));
					}
				}
				resetInactiveBlocks();
			}
		}

		if (e1.getY() - e2.getY() > 40) {
			if (Math.abs(velocityY) > 30) {
			}
		} else if (e2.getY() - e1.getY() > 40) {
			if (Math.abs(velocityY) > 30) {
			}
		}

		// Every fling is reported as handled, whether or not it turned a page.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on this view itself go to the gesture detector, and its result decides whether
		// the event counts as handled.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The same detector watches events headed for the child pages. When it returns true, the
		// parent takes the rest of that gesture away from the child.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public final void requestData() {
		if (currentBlock != null && !(currentBlock instanceof CBlockAddZXG)) {
			currentBlock.cancelled = false;
			currentBlock.requestData();
		}
	}

	@Override
	public final void stopRequest() {
		if (bargainBlock != null) {
			bargainBlock.stopRequest();
		}
		if (quoteL2Block != null) {
			quoteL2Block.stopRequest();
		}
		if (tipBlock != null) {
			tipBlock.stopRequest();
		}
		if (lenovoBlock != null) {
			lenovoBlock.stopRequest();
		}
		if (jbmBlock != null) {
			jbmBlock.stopRequest();
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.stopRequest();
		}
		if (orderCountBlock != null) {
			orderCountBlock.stopRequest();
		}
		if (addZxgBlock != null) {
			addZxgBlock.stopRequest();
		}
	}

	/**
	 * Re-initializes and loads the block that is now shown in the flipper,
	 * and passes its tab to the sub title bar.
	 */
	private void resetInactiveBlocks() {
		if (quoteL2Block != null && quoteL2Block.equals(currentBlock)) {
			// For each page, the reset call, the stock code and the load run in that order, so the
			// load sees both the reset and the code.
			quoteL2Block.setBlock(null);
			quoteL2Block.setDataType(dataModel.code);
			quoteL2Block.loadData();
			if (subTitleBar != null) {
				// Each branch hands its own tab to the sub title bar. A tab that initTabs never
				// looked up is passed as null.
				subTitleBar.selectItem(queueTab);
			}
		}

		if (bargainBlock != null && bargainBlock.equals(currentBlock)) {
			bargainBlock.setDetailBlock(null);
			bargainBlock.setDataType(dataModel.code);
			bargainBlock.loadData();
			if (subTitleBar != null) {
				subTitleBar.selectItem(detailTab);
			}
		}

		if (tipBlock != null && tipBlock.equals(currentBlock)) {
			tipBlock.setTip(null, (short) 0);
			tipBlock.setDataType(dataModel.code);
			tipBlock.loadData();
			if (subTitleBar != null) {
				subTitleBar.selectItem(tradeTab);
			}
		}

		if (lenovoBlock != null && lenovoBlock.equals(currentBlock)) {
			// Unlike the other pages, the board page is bound to parentBlock instead of being
			// cleared with null.
			lenovoBlock.setBlock(parentBlock);
			lenovoBlock.setDataType(dataModel.code);
			lenovoBlock.loadData();
			if (subTitleBar != null) {
				subTitleBar.selectItem(boardTab);
			}
		}

		if (jbmBlock != null && jbmBlock.equals(currentBlock)) {
			// The finance page is initialised with this flipper as its argument.
			jbmBlock.init(this);
			jbmBlock.setDataType(dataModel.code);
			jbmBlock.loadData();
			if (subTitleBar != null) {
				subTitleBar.selectItem(financeTab);
			}
		}

		if (infoTitleBlock != null && infoTitleBlock.equals(currentBlock)) {
			infoTitleBlock.setup(null, "信息地雷", (short) 102);
			infoTitleBlock.showSecondRow = false;
			infoTitleBlock.setDataType(dataModel.code);
			infoTitleBlock.onDataChanged();
			infoTitleBlock.itemClickListener = new BlockItemClickListener(this);
			infoTitleBlock.loadData();
			if (subTitleBar != null) {
				subTitleBar.selectItem(newsTab);
			}
		}

		if (orderCountBlock != null && orderCountBlock.equals(currentBlock)) {
			orderCountBlock.bindBlock(null);
			orderCountBlock.setDataType(dataModel.code);
			orderCountBlock.loadData();
			if (subTitleBar != null) {
				subTitleBar.selectItem(dragonTab);
			}
		}

		// The watchlist page gets no reset and no stock code here, because setDataModel and
		// setDataType keep its search text current. Unlike in showBlock, a swipe onto it does load
		// it.
		if (addZxgBlock != null && addZxgBlock.equals(currentBlock)) {
			addZxgBlock.loadData();
			if (subTitleBar != null) {
				subTitleBar.selectItem(watchlistTab);
			}
		}
	}
}
