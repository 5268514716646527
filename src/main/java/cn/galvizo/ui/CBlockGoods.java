/*
 * Provides the shared base for the per-security screens: it holds the current security's sector
 * context, builds the menu grid that offers the other views, and moves between those views and
 * between neighbouring securities. Each time the data model or data type changes, buildMenuItems
 * rebuilds a list of maps, and DrawableItemAdapter shows that list in a GridView. The grid is
 * shown and hidden from the key handler and from each open method. Each open method closes the
 * grid, creates or reuses the target block, gives it the same StockData, and hands it to
 * BlockFactory.showBlock. When the block was opened from a CBlockGrid, previousGoods and nextGoods
 * take the neighbouring security from that grid, carry sectorType and sectorName along, and reload
 * BlockManager.currentBlock.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.BlockFactory;
import cn.galvizo.BlockManager;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.data.StockData;
import cn.galvizo.pad.CStock;

import java.util.ArrayList;
import java.util.HashMap;

public class CBlockGoods extends CBlock {
	/**
	 * Sector context carried between blocks. Negative values come from small-cap rows in a grid
	 * (the grid's blockType or the row's market, negated). Positive values are indexes into
	 * CommonUtil.marketNames. The values ±12 and ±13 suppress the first menu entry.
	 */
	protected short sectorType;
	protected String sectorName;
	protected boolean stateFlag;
	protected GestureDetector gestureDetector;
	protected GoodsGestureListener gestureListener;
	protected GridView menuGrid;
	protected boolean menuExpanded;
	protected boolean optionFlag;
	/**
	 * Entries for the menu grid, each a HashMap with the keys item_name, item_id (a drawable
	 * resource) and item_listener; list order is grid order.
	 */
	protected ArrayList menuItems;
	protected ArrayList extraItems;
	protected RelativeLayout firstItemView;
	protected RelativeLayout secondItemView;
	protected RelativeLayout thirdItemView;
	protected RelativeLayout fourthItemView;
	protected RelativeLayout fifthItemView;
	protected RelativeLayout sixthItemView;
	protected RelativeLayout seventhItemView;
	protected RelativeLayout eighthItemView;
	protected RelativeLayout ninthItemView;
	protected RelativeLayout tenthItemView;
	protected RelativeLayout eleventhItemView;
	protected RelativeLayout twelfthItemView;
	protected RelativeLayout thirteenthItemView;
	protected TextView pageUpView;

	protected TextView pageDownView;
	protected View.OnClickListener addFavoriteListener;
	protected View.OnClickListener removeFavoriteListener;
	/**
	 * Block this screen was opened from; when it is a CBlockGrid, paging to the previous or next
	 * security is enabled.
	 */
	protected CBlock sourceBlock;

	/**
	 * 绘制一个渐变圆角矩形，渐变起始位置为0;0 结束位置为0;25
	 */
	protected static void drawGradientRoundRect(Canvas canvas, float left, float top, float right,
			float bottom, float radii[], int colors[]) {
		// RoundRectShape expects eight radius values (x and y for each corner). The gradient runs
		// in absolute canvas coordinates and ignores top, and CLAMP fills everything past y=25
		// with the last color. A rectangle whose top is at 100 is therefore drawn in the last
		// color only. With null positions the colors are spread evenly.
		ShapeDrawable shapedrawable = new ShapeDrawable(new RoundRectShape(radii,
				null, null));
		shapedrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
		shapedrawable.getPaint().setShader(
				new LinearGradient(0.0F, 0.0F, 0.0F, 25F, colors, null,
						Shader.TileMode.CLAMP));
		shapedrawable.draw(canvas);
	}

	/**
	 * Rebuilds menuItems from scratch for the current dataModel; it runs from setDataModel,
	 * setDataType and copySectorTo. Entries depend on fund and share-market codes, index codes,
	 * small-cap status, sectorType, watchlist membership, whether the parent is a CBlockGrid, the
	 * request id and the trade switches.
	 */
	private void buildMenuItems() {
		menuItems.clear();
		boolean fundCode = StockData.isFundCode(dataModel.code);
		boolean shareMarket = StockData.isShareMarket(dataModel.code);
		HashMap hashmap;
		// The first entry appears only for small-cap securities outside sectors ±12 and ±13. A
		// small-cap row reached from a blockType 18 grid with market 12 gets sectorType -12 and
		// loses it.
		if (dataModel.isSmallCap() && sectorType != 12 && sectorType != -12 && sectorType != 13
				&& sectorType != -13) {
			hashmap = new HashMap();
			hashmap.put("item_name", "\u677F\u5757\u7EC6\u8282");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_sector_detail));
			hashmap.put("item_listener", new GoodsToggleGridClickListener(this));
			menuItems.add(hashmap);
		}
		hashmap = new HashMap();
		hashmap.put("item_name", "\u64CD\u76D8\u7EBF");
		hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_ai_line));
		hashmap.put("item_listener", new GoodsAiClickListener(this));
		menuItems.add(hashmap);
		// These two entries are skipped for fund codes and share-market codes alike.
		if (!fundCode && !shareMarket) {
			CommonUtil.isAvailable();
			hashmap = new HashMap();
			hashmap.put("item_name", "\u8D85\u7EA7\u8D44\u91D1");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_super_money));
			hashmap.put("item_listener", new GoodsCommandClickListener(this));
			menuItems.add(hashmap);
			hashmap = new HashMap();
			hashmap.put("item_name", "\u7B79\u7801\u805A\u6563");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_chip));
			hashmap.put("item_listener", new GoodsSortClickListener(this));
			menuItems.add(hashmap);
		}
		hashmap = new HashMap();
		hashmap.put("item_name", "\u8D70\u52BF");
		hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_trend));
		hashmap.put("item_listener", new PicCurSwitchClickListener(this));
		menuItems.add(hashmap);
		if (!StockData.isIndex(dataModel.code)) {
			hashmap = new HashMap();
			hashmap.put("item_name", "\u677F\u5757\u8054\u60F3");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_sector_lenovo));
			hashmap.put("item_listener", new GoodsCollapseClickListener(this));
			menuItems.add(hashmap);
		}
		if (!fundCode) {
			hashmap = new HashMap();
			// For non-fund codes, the entry is dropped only when optionFlag is set and the
			// security is neither active nor small-cap.
			if (!optionFlag || dataModel.isActive() || dataModel.isSmallCap()) {
				hashmap.put("item_name", "\u660E\u65E5\u63D0\u793A");
				hashmap.put("item_id",
						Integer.valueOf(R.drawable.ic_goods_tomorrow_tip));
				hashmap.put("item_listener", new FlipperSwitchClickListener(
						this));
				menuItems.add(hashmap);
			}
		}
		getRequestId();
		hashmap = new HashMap();
		hashmap.put("item_name", "k\u7EBF");
		hashmap.put("item_id", Integer.valueOf(R.drawable.expert_chosen));
		hashmap.put("item_listener", new PicHisSwitchClickListener(this));
		menuItems.add(hashmap);
		getRequestId();
		hashmap = new HashMap();
		hashmap.put("item_name", "\u5206\u7B14");
		hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_bargain));
		hashmap.put("item_listener", new BargainSwitchClickListener(this));
		menuItems.add(hashmap);
		hashmap = new HashMap();
		hashmap.put("item_name", "\u884C\u60C5");
		hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_quote));
		hashmap.put("item_listener", new GoodsActionClickListener(this));
		menuItems.add(hashmap);
		if (!fundCode) {
			hashmap = new HashMap();
			hashmap.put("item_name", "\u8D22\u52A1");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_finance));
			hashmap.put("item_listener", new GoodsExtraPageClickListener(this));
			menuItems.add(hashmap);
			hashmap = new HashMap();
			hashmap.put("item_name", "\u9053\u7834\u5929\u673A");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_dptj));
			hashmap.put("item_listener", new DptjSwitchClickListener(this));
			menuItems.add(hashmap);
		}
		hashmap = new HashMap();
		removeFavoriteListener = new WatchlistAddClickListener(this);
		addFavoriteListener = new WatchlistRemoveClickListener(this);
		// The label and listener depend on whether the code is already in
		// CommonUtil.historyByName. The entry is rebuilt on each call, so it follows watchlist
		// changes only after the next rebuild.
		if (CommonUtil.findIndexByCode(CommonUtil.historyByName, dataModel.code) >= 0) {
			hashmap.put("item_name", "\u5220\u9664\u81EA\u9009");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_del_zxg));
			hashmap.put("item_listener", removeFavoriteListener);
			menuItems.add(hashmap);
		} else {
			hashmap.put("item_name", "\u52A0\u5165\u81EA\u9009");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_add_zxg));
			hashmap.put("item_listener", addFavoriteListener);
			menuItems.add(hashmap);
		}
		hashmap = new HashMap();
		hashmap.put("item_name", "\u4E2A\u80A1\u65B0\u95FB");
		hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_stock_news));
		hashmap.put("item_listener", new StockNewsTabClickListener(this));
		menuItems.add(hashmap);
		if (!fundCode) {
			hashmap = new HashMap();
			hashmap.put("item_name", "\u5373\u65F6\u4FE1\u606F");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_realtime_info));
			hashmap.put("item_listener", new RealtimeTabClickListener(this));
			menuItems.add(hashmap);
			hashmap = new HashMap();
			hashmap.put("item_name", "\u4FE1\u606F\u5730\u96F7");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_info_mine));
			hashmap.put("item_listener", new InfoMineTabClickListener(this));
			menuItems.add(hashmap);
		}
		// The previous and next security entries are offered only when the parent block is a grid,
		// matching the paging done by previousGoods and nextGoods.
		if (parentBlock != null && parentBlock instanceof CBlockGrid) {
			if (parentBlock instanceof CBlockGrid) {
				CBlock cblock = parentBlock;
			}
			hashmap = new HashMap();
			hashmap.put("item_name", "\u4E0A\u7FFB\u80A1\u7968");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_prev_stock));
			hashmap.put("item_listener", new GoodsResetRefreshClickListener(this));
			menuItems.add(hashmap);
			hashmap = new HashMap();
			hashmap.put("item_name", "\u4E0B\u7FFB\u80A1\u7968");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_next_stock));
			hashmap.put("item_listener", new GoodsResetMorePageClickListener(this));
			menuItems.add(hashmap);
		}
		hashmap = new HashMap();
		// The indicator entries appear only when the request id modulo 1000 is 0 or 4. For
		// example, id 4004 gives 4 + 1 = 5 and id 2000 gives 0 + 1 = 1. A negative id such as -1
		// gives 0 and adds nothing.
		int i = getRequestId() % 1000 + 1;
		if (i == 1 || i == 5) {
			hashmap.put("item_name", "\u9009\u62E9\u6307\u6807");
			hashmap.put("item_id", Integer.valueOf(R.drawable.sec_sys_query));
			hashmap.put("item_listener", new PicHisRefreshClickListener(this));
			menuItems.add(hashmap);
		}
		i = getRequestId() % 1000 + 1;
		if (i == 1 || i == 5) {
			hashmap = new HashMap();
			hashmap.put("item_name", "\u8BBE\u7F6E\u6307\u6807");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_set_indicator));
			hashmap.put("item_listener", new PicHisSettingsClickListener(this));
			menuItems.add(hashmap);
		}
		// Quick buy and sell need the cache switch and are withheld for small caps, indexes,
		// funds, market 4 and special markets.
		if (CommonUtil.enableCache && !dataModel.isSmallCap() && !StockData.isIndex(dataModel.code)
				&& !dataModel.isFund() && dataModel.market != 4
				&& !dataModel.isSpecialMarket()) {
			TradeBuyClickListener tradebuyclicklistener = new TradeBuyClickListener(
					this);
			hashmap = new HashMap();
			hashmap.put("item_name", "\u5FEB\u901F\u4E70\u5165");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_quick_buy));
			hashmap.put("item_listener", tradebuyclicklistener);
			menuItems.add(hashmap);
			TradeSellClickListener tradesellclicklistener = new TradeSellClickListener(
					this);
			hashmap = new HashMap();
			hashmap.put("item_name", "\u5FEB\u901F\u5356\u51FA");
			hashmap.put("item_id", Integer.valueOf(R.drawable.ic_goods_quick_sell));
			hashmap.put("item_listener", tradesellclicklistener);
			menuItems.add(hashmap);
		}
		// When the grid already exists, a fresh adapter is needed for it to show the rebuilt list;
		// otherwise setMenuGridVisible attaches the list when it first creates the grid.
		if (menuGrid != null) {
			menuGrid.setAdapter(new DrawableItemAdapter(this, getContext(), menuItems));
		}
	}

	/**
	 * Both constructors set identical defaults, so a change to one must be mirrored in the other.
	 * The menu list starts empty and is filled once a data model is set.
	 */
	public CBlockGoods(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		sectorType = 0;
		sectorName = "";
		stateFlag = false;
		gestureDetector = null;
		gestureListener = null;
		menuGrid = null;
		menuExpanded = false;
		optionFlag = false;
		menuItems = new ArrayList();
		extraItems = new ArrayList();
		firstItemView = null;
		secondItemView = null;
		thirdItemView = null;
		fourthItemView = null;
		fifthItemView = null;
		sixthItemView = null;
		seventhItemView = null;
		eighthItemView = null;
		ninthItemView = null;
		tenthItemView = null;
		eleventhItemView = null;
		twelfthItemView = null;
		thirteenthItemView = null;
		pageUpView = null;
		pageDownView = null;
		addFavoriteListener = null;
		removeFavoriteListener = null;
		sourceBlock = null;
		titleText = "";
		setLongClickable(true);
	}

	public CBlockGoods(Context context) {
		super(context);
		sectorType = 0;
		sectorName = "";
		stateFlag = false;
		gestureDetector = null;
		gestureListener = null;
		menuGrid = null;
		menuExpanded = false;
		optionFlag = false;
		menuItems = new ArrayList();
		extraItems = new ArrayList();
		firstItemView = null;
		secondItemView = null;
		thirdItemView = null;
		fourthItemView = null;
		fifthItemView = null;
		sixthItemView = null;
		seventhItemView = null;
		eighthItemView = null;
		ninthItemView = null;
		tenthItemView = null;
		eleventhItemView = null;
		twelfthItemView = null;
		thirteenthItemView = null;
		pageUpView = null;
		pageDownView = null;
		addFavoriteListener = null;
		removeFavoriteListener = null;
		sourceBlock = null;
		titleText = "";
		setLongClickable(true);
	}

	@Override
	public void release() {
		// Detaches the grid and the item views and empties the menu list. A later
		// setMenuGridVisible(true) then creates a new grid bound to the same list.
		super.release();
		if (menuGrid != null) {
			menuGrid.removeAllViewsInLayout();
			menuGrid = null;
		}
		if (menuItemMarket != null) {
			removeView(menuItemMarket);
			menuItemMarket = null;
		}
		if (firstItemView != null) {
			removeView(firstItemView);
			firstItemView = null;
		}
		if (secondItemView != null) {
			removeView(secondItemView);
			secondItemView = null;
		}
		if (thirdItemView != null) {
			removeView(thirdItemView);
			thirdItemView = null;
		}
		if (fourthItemView != null) {
			removeView(fourthItemView);
			fourthItemView = null;
		}
		if (fifthItemView != null) {
			removeView(fifthItemView);
			fifthItemView = null;
		}
		if (menuItems != null) {
			menuItems.clear();
		}
	}

	@Override
	public void clearState() {
		super.clearState();
		// The listener's state is reset through a static call, so the reset is not tied to this
		// block's own listener object; the detector is then dropped along with it.
		if (gestureListener != null) {
			// reset() is called on the GoodsGestureListener class, not on this instance.
			GoodsGestureListener.reset();
			gestureListener = null;
		}
		if (gestureDetector != null) {
			gestureDetector = null;
		}
	}

	@Override
	protected void setDataModel(StockData stockdata) {
		// The menu depends on the security, so it is rebuilt after the base class stores the new
		// model.
		super.setDataModel(stockdata);
		buildMenuItems();
	}

	@Override
	public void onLoad() {
		// Builds the title as "prefix-name", or just the name when titleText is empty. When the
		// name is empty, text from a QuoteCell fed the code and previous close is used instead. A
		// code of 0 leaves the title unchanged. setTitleText later splits on the first "-", which
		// separates the prefix from the rest.
		if (titleText == null) {
			return;
		}
		if (titleText.length() < 0) {
			return;
		} else {
			if (dataModel.code != 0) {
				if (titleText.length() > 0) {
					if (dataModel.name.length() != 0) {
						setTitleText((new StringBuilder(String.valueOf(titleText)))
								.append("-").append(dataModel.name).toString());
					} else {
						QuoteCell quotecell = new QuoteCell(paint);
						quotecell.style = 0;
						quotecell.market = dataModel.code;
						quotecell.limit = dataModel.prevClose;
						quotecell.column = -2;
						quotecell.value = dataModel.code;
						setTitleText((new StringBuilder(String.valueOf(titleText)))
								.append("-").append(quotecell.formatText())
								.toString());
					}
				} else if (dataModel.name.length() != 0) {
					setTitleText(dataModel.name);
				} else {
					QuoteCell quotecell = new QuoteCell(paint);
					quotecell.style = 0;
					quotecell.market = dataModel.code;
					quotecell.limit = dataModel.prevClose;
					quotecell.column = -2;
					quotecell.value = dataModel.code;
					setTitleText(quotecell.formatText());
				}
			}
			return;
		}
	}

	@Override
	public boolean copyFrom(CBlock cblock) {
		// The instanceof test short-circuits, so the base copy runs only for CBlockGoods sources.
		// The gesture objects are created lazily so that a block filled only through copyFrom
		// still handles touches.
		if (cblock instanceof CBlockGoods && super.copyFrom(cblock)) {
			if (gestureDetector == null && gestureListener == null) {
				gestureListener = new GoodsGestureListener(this);
				gestureDetector = new GestureDetector(gestureListener);
			}
			sectorType = ((CBlockGoods) cblock).sectorType;
			sectorName = ((CBlockGoods) cblock).sectorName;
			titleText = ((CBlockGoods) cblock).titleText;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void showMemoOrRegister() {
		// Nothing happens unless registration passes. In debug mode the trade command is sent
		// straight to CStock instead of opening the quick-trade dialog.
		if (checkRegistered()) {
			if (CommonUtil.debugMode) {
				CStock.instance.sendTradeCommand((byte) 0, dataModel);
				return;
			}
			CBlockMemo cblockmemo = new TradeQuickMemoDialog(this, getContext());
			cblockmemo.setData(this, -1, 201, "");
			cblockmemo.loadData();
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean handled = false;
		switch (i) {
		// KEYCODE_BACK: when the menu grid is open, the first press only closes it; otherwise the
		// block stack goes back.
		case 4: // '\004'
			// back key closes the menu grid first
			if (menuExpanded) {
				menuExpanded = !menuExpanded;
				applyMenuState(menuExpanded);
				return true;
			}
			BlockFactory.goBack();
			handled = true;
			break;

		// KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT step through the source grid. handled stays
		// false, so the key is also passed to the base class.
		case 21: // '\025'
			previousGoods();
			break;

		case 22: // '\026'
			nextGoods();
			break;
		// The menu key toggles the grid and consumes the event.
		case 82: // KEYCODE_MENU
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
			return true;
		default:
			break;
		}
		if (handled)
			return true;
		else
			return super.onKeyDown(i, keyevent);
	}

	/**
	 * Takes the visible state to apply, which callers have already toggled in menuExpanded.
	 */
	public final void applyMenuState(boolean flag) {
		contentView.getWidth();
		contentView.getBottom();
		setMenuGridVisible(flag);
	}

	/**
	 * Sets up the quick sell and buy labels, using the shorter text when screenHeight is 443.
	 * Page-up and page-down controls, and the move of the price view into the head row, happen
	 * only when the block can page, which means sourceBlock is a CBlockGrid.
	 */
	protected void initTitleBar() {
		TextView sellView = (TextView) findView(R.id.goods_sell_title);
		TextView buyView = (TextView) findView(R.id.goods_buy_title);
		if (CommonUtil.screenHeight == 443) {
			sellView.setText("\u5FEB\u5356");
			buyView.setText("\u5FEB\u4E70");
		} else {
			sellView.setText("\u5FEB\u901F\u5356\u51FA");
			buyView.setText("\u5FEB\u901F\u4E70\u5165");
		}
		sellView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.ic_goods_quick_sell), null);
		sellView.setOnClickListener(new TradeSellDirectClickListener(this));
		buyView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.ic_goods_quick_buy), null);
		buyView.setOnClickListener(new TradeBuyDirectClickListener(this));
		if (canPageDown() && canPageUp()) {
			pageUpView = (TextView) findView(R.id.goods_page_up);
			if (pageUpView == null) {
				// When the layout has no page-up view, one is inflated and inserted at index 0 so
				// it sits left of the title. The page-down view is appended so it sits on the
				// right. Both use weight 1.5 against the price view's 1.0.
				LinearLayout upLayout = (LinearLayout) CStock.instance
						.getLayoutInflater().inflate(
								R.layout.title_page_up, null);
				((LinearLayout) findView(R.id.goods_title_container)).addView(
						upLayout, 0);
				android.widget.LinearLayout.LayoutParams upParams = new android.widget.LinearLayout.LayoutParams(
						-1, -2);
				upParams.weight = 1.5F;
				upLayout.setLayoutParams(upParams);
				pageUpView = (TextView) upLayout.findViewById(R.id.goods_page_up);
				pageUpView.setGravity(Gravity.RIGHT);
				pageUpView.setText("\u4E0A\u7FFB");
				pageUpView.setTextSize(19F);
			}
			pageDownView = (TextView) findView(R.id.goods_page_down);
			if (pageDownView == null) {
				LinearLayout downLayout = (LinearLayout) CStock.instance
						.getLayoutInflater().inflate(
								R.layout.title_page_down, null);
				((LinearLayout) findView(R.id.goods_title_container)).addView(
						downLayout);
				android.widget.LinearLayout.LayoutParams downParams = new android.widget.LinearLayout.LayoutParams(
						-1, -2);
				downParams.weight = 1.5F;
				downLayout.setLayoutParams(downParams);
				pageDownView = (TextView) downLayout
						.findViewById(R.id.goods_page_down);
				pageDownView.setGravity(Gravity.LEFT);
				pageDownView.setText("\u4E0B\u7FFB");
				pageDownView.setTextSize(19F);
			}
			if (pageUpView != null && canPageUp()) {
				pageUpView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_next),
						null);
				pageUpView.setOnClickListener(new GoodsRefreshClickListener(this));
			}
			if (pageDownView != null && canPageDown()) {
				pageDownView.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.arrow_prev), null, null, null);
				pageDownView.setOnClickListener(new GoodsMorePageClickListener(this));
			}
			LinearLayout headLayout = (LinearLayout) findView(R.id.goods_head_layout);
			subTitleView = (TextView) headLayout
					.findViewById(R.id.goods_sub_title);
			if (subTitleView != null) {
				if (CommonUtil.screenHeight == 443)
					subTitleView.setTextSize(15F);
				else
					subTitleView.setTextSize(19F);
				subTitleView.setGravity(Gravity.RIGHT);
			}
			// A view can have only one parent, so priceView is detached before it is reused. It is
			// then appended as the last child of the horizontal head row.
			if (priceView != null && priceView.getParent() != null)
				((ViewGroup) priceView.getParent()).removeView(priceView);
			if (priceView == null) {
				priceView = new TextView(getContext());
				android.widget.LinearLayout.LayoutParams priceParams = new android.widget.LinearLayout.LayoutParams(
						-1, -2);
				priceParams.weight = 1.0F;
				priceView.setLayoutParams(priceParams);
				if (CommonUtil.screenHeight == 443)
					priceView.setTextSize(15F);
				else
					priceView.setTextSize(19F);
				priceView.setTextColor(-1052673);
			}
			priceView.setGravity(Gravity.LEFT);
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.removeView(priceView);
			headLayout.addView(priceView);
			headLayout.requestLayout();
		}
	}

	/**
	 * The grid is created once and kept while hidden, so its adapter persists. It is removed
	 * before each add because addView rejects a child that already has a parent. It sits below the
	 * menu bar (rule 3 is BELOW) and has 5 columns in screen mode 1, 6 otherwise.
	 */
	public final void setMenuGridVisible(boolean flag) {
		if (flag) {
			if (menuGrid != null)
				contentView.removeView(menuGrid);
			if (menuGrid == null) {
				menuGrid = new GridView(getContext());
				android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
						-1, -2);
				layoutparams.addRule(3, R.id.menuBar);
				int columns;
				if (CStock.instance.getScreenMode() == 1)
					columns = 5;
				else
					columns = 6;
				menuGrid.setLayoutParams(layoutparams);
				menuGrid.setBackgroundResource(R.drawable.menu_grid_bg);
				menuGrid.setNumColumns(columns);
				menuGrid.setVerticalSpacing(5);
				menuGrid.setAdapter(new DrawableItemAdapter(this, getContext(), menuItems));
			}
			contentView.addView(menuGrid);
		} else if (menuGrid != null) {
			android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
					-1, -2);
			layoutparams.addRule(3, R.id.menuBar);
			menuGrid.setLayoutParams(layoutparams);
			contentView.removeView(menuGrid);
			menuGrid.requestLayout();
		}
	}

	@Override
	public void setDataType(int i) {
		super.setDataType(i);
		buildMenuItems();
	}

	@Override
	public void init() {
		super.init();
		// The detector is created only if neither object exists, which also avoids replacing one
		// that copyFrom already set up.
		if (gestureDetector == null && gestureListener == null) {
			gestureListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(gestureListener);
		}
		setFocusable(true);
		requestFocus();
		initTitleBar();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// Returns true for every event, so this view consumes all touches, including when no
		// detector exists; the detector's own result does not matter.
		boolean flag = true;
		if (gestureDetector != null && motionevent != null)
			if (gestureDetector.onTouchEvent(motionevent))
				;
		return flag;
	}

	@Override
	protected void handleInput(String s) {
		super.handleInput(s);
	}

	/**
	 * Copies the sector context to another goods block by the same rule as paging. The target
	 * takes it whenever the target's security is small-cap. Otherwise it takes it only for
	 * positive sector types, or for -14, which gets a fixed name. The target's menu is then
	 * rebuilt from the new values.
	 */
	public final void copySectorTo(CBlockGoods cblockgoods) {
		if (cblockgoods == null || cblockgoods.dataModel == null)
			return;
		if (cblockgoods.dataModel.isSmallCap()) {
			cblockgoods.sectorType = sectorType;
			cblockgoods.sectorName = sectorName;
		} else if (sectorType > 0) {
			cblockgoods.sectorType = sectorType;
			cblockgoods.sectorName = sectorName;
		} else if (sectorType == -14) {
			cblockgoods.sectorType = sectorType;
			cblockgoods.sectorName = "\u521B\u4E1A\u677F";
		}
		cblockgoods.buildMenuItems();
	}

	@Override
	public final void setTitleText(String s) {
		// The split layout is used when both page controls apply or a price view exists. The text
		// is split at the first "-": "ABC-12.34" puts "ABC" in the title and "-12.34", dash
		// included, in priceView. A dash at index 0, or no dash, puts the whole string in the
		// title.
		if (canPageUp() && canPageDown() || priceView != null) {
			int i = s.indexOf("-");
			// When paging does not apply, the page views lose their arrows and get alternate
			// listeners.
			if (pageUpView != null && !canPageUp()) {
				pageUpView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
				pageUpView.setOnClickListener(new GoodsActionClickListener2(this));
			}
			if (pageDownView != null && !canPageDown()) {
				pageDownView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
				pageDownView.setOnClickListener(new GoodsNoopClickListener(this));
			}
			if (titleView != null) {
				if (i > 0) {
					titleView.setText(s.substring(0, i));
					if (priceView != null) {
						if (CStock.instance.getScreenMode() == 1) {
							if (i < s.length())
								priceView.setText(s.substring(i, s.length()));
						} else {
							if (i < s.length())
								priceView.setText(s.substring(i, s.length()));
						}
					}
				} else {
					titleView.setText(s);
				}
			}
		} else {
			super.setTitleText(s);
		}
	}

	/**
	 * Only CBlockPicHis also clears the sub-title bar's own state after removing its views. A null
	 * bar leaves everything untouched.
	 */
	protected final void resetPanel() {
		if (subTitleBar != null) {
			if (this instanceof CBlockPicHis) {
				subTitleBar.removeAllViews();
				subTitleBar.clear();
				return;
			}
		} else
			return;
		subTitleBar.removeAllViews();
		return;
	}

	/**
	 * Both paging checks depend only on sourceBlock; subclasses may override them.
	 */
	protected boolean canPageUp() {
		return sourceBlock instanceof CBlockGrid;
	}

	protected boolean canPageDown() {
		return sourceBlock instanceof CBlockGrid;
	}

	/**
	 * If this block is already a CBlockJBM it is reused rather than stacking a second one. A new
	 * one is created from its layout and bound to the parent block.
	 */
	protected final void openJbm() {
		if (menuExpanded) {
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
		}
		resetPanel();
		CBlockJBM cblockjbm;
		if (this instanceof CBlockJBM) {
			cblockjbm = (CBlockJBM) this;
		} else {
			cblockjbm = (CBlockJBM) BlockFactory
					.createBlock(R.layout.cstock_jbm);
			cblockjbm.init(parentBlock);
		}
		cblockjbm.setDataModel(dataModel);
		cblockjbm.onDataChanged();
		copyFrom(cblockjbm);
		hideLoading();
		BlockFactory.showBlock(cblockjbm);
	}

	/**
	 * If the parent is a CBlockPicCur whose displayMode2 is not 1, the parent gets a fresh
	 * StockData built from only the code and name, and the stack goes back to it. Otherwise a new
	 * CBlockPicCur is pushed with the parent as its source.
	 */
	protected final void showPicCur(boolean flag) {
		if (flag)
			CommonUtil.isSupported();
		if (menuExpanded) {
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
		}
		if (parentBlock != null && parentBlock instanceof CBlockPicCur
				&& ((CBlockPicCur) parentBlock).displayMode2 != 1) {
			StockData stockdata = new StockData(dataModel.code, dataModel.name);
			parentBlock.setDataModel(stockdata);
			BlockFactory.goBack();
		} else {
			CBlockPicCur cblockpiccur = (CBlockPicCur) BlockFactory
					.createBlock(R.layout.cstock_piccur);
			cblockpiccur.setSourceBlock(parentBlock, flag);
			cblockpiccur.onDataChanged();
			cblockpiccur.setDataModel(dataModel);
			copyFrom(cblockpiccur);
			BlockFactory.showBlock(cblockpiccur);
		}
	}

	protected final void openPicCur() {
		showPicCur(true);
	}

	protected final void openOrderCount() {
		if (menuExpanded) {
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
		}
		CBlockOrderCount cblockordercount = (CBlockOrderCount) BlockFactory
				.createBlock(R.layout.cstock_ordercount);
		cblockordercount.bindBlock(parentBlock);
		cblockordercount.onDataChanged();
		cblockordercount.setDataModel(dataModel);
		copyFrom(cblockordercount);
		BlockFactory.showBlock(cblockordercount);
	}

	protected final void openPicHis(byte type) {
		if (menuExpanded) {
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
		}
		// fund codes always use type 2
		byte picType = StockData.isFundCode(dataModel.code) ? (byte) 2 : type;
		CommonUtil.isSupported();
		// Order matters here: the type and source are set and the model is assigned before init,
		// and initMenuBar runs after copyFrom so the menu sees the copied sector context.
		CBlockPicHis cblockpichis = (CBlockPicHis) BlockFactory
				.createBlock(R.layout.cstock_pichis);
		cblockpichis.setBlockWithType(this, picType);
		cblockpichis.sourceBlock = parentBlock;
		cblockpichis.setDataModel(dataModel);
		cblockpichis.init();
		cblockpichis.onHide();
		copyFrom(cblockpichis);
		cblockpichis.initMenuBar();
		BlockFactory.showBlock(cblockpichis);
	}

	protected final void openKLine() {
		if (menuExpanded) {
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
		}
		CBlockPicHis cblockpichis;
		// When already on a CBlockPicHis, the block resets itself to mode 0 and clears cancelled
		// so that loadData shows progress again.
		if (this instanceof CBlockPicHis) {
			cblockpichis = (CBlockPicHis) this;
			cblockpichis.viewMode = 0;
			cblockpichis.cancelled = false;
		} else {
			cblockpichis = (CBlockPicHis) BlockFactory
					.createBlock(R.layout.cstock_pichis);
			cblockpichis.viewMode = 0;
			cblockpichis.setBackgroundColor(CommonUtil.colorHeaderBg);
		}
		cblockpichis.setBlockWithType(parentBlock, (byte) 2);
		cblockpichis.setDataModel(dataModel);
		copyFrom(cblockpichis);
		cblockpichis.initMenuBar();
		hideLoading();
		BlockFactory.showBlock(cblockpichis);
	}

	/**
	 * Unlike the other open methods, this one neither closes the menu grid nor calls showBlock. It
	 * marks the block for reload and loads its data directly.
	 */
	protected final void openLenovo() {
		CBlockLenovo cblocklenovo;
		if (this instanceof CBlockLenovo) {
			cblocklenovo = (CBlockLenovo) this;
			cblocklenovo.cancelled = false;
		} else {
			cblocklenovo = new CBlockLenovo(getContext());
		}
		cblocklenovo.setBlock(this);
		cblocklenovo.setDataModel(dataModel);
		copyFrom(cblocklenovo);
		hideLoading();
		cblocklenovo.needsReload = true;
		cblocklenovo.loadData();
	}

	protected final void openQuote() {
		if (menuExpanded) {
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
		}
		CBlockQuote cblockquote = (CBlockQuote) BlockFactory
				.createBlock(R.layout.cstock_quote);
		cblockquote.setBlock(parentBlock);
		cblockquote.setDataModel(dataModel);
		cblockquote.onHide();
		copyFrom(cblockquote);
		BlockFactory.showBlock(cblockquote);
	}

	protected final void openQuoteL2() {
		if (menuExpanded) {
			menuExpanded = !menuExpanded;
			applyMenuState(menuExpanded);
		}
		CommonUtil.isSupported();
		CBlockQuoteL2 cblockquotel2 = (CBlockQuoteL2) BlockFactory
				.createBlock(R.layout.cstock_quotel2);
		cblockquotel2.setBlock(parentBlock);
		cblockquotel2.onDataChanged();
		cblockquotel2.setDataModel(dataModel);
		copyFrom(cblockquotel2);
		BlockFactory.showBlock(cblockquotel2);
	}

	/**
	 * Returns null when sourceBlock is not a CBlockGrid; updateCurrentBlock ignores null.
	 * Small-cap rows set a negative sector type, the row's market for blockType 18 grids and the
	 * grid's blockType otherwise, and take the row's name. A positive sector type takes the grid's
	 * blockType and the matching marketNames entry, so blockType must be a valid index there.
	 */
	protected StockData previousGoods() {
		StockData stockdata = null;
		if (sourceBlock instanceof CBlockGrid) {
			CBlockGrid cblockgrid = (CBlockGrid) sourceBlock;
			stockdata = cblockgrid.previousItem();
			if (stockdata.isSmallCap()) {
				short type;
				if (cblockgrid.blockType == 18)
					type = (short) -stockdata.market;
				else
					type = (short) -cblockgrid.blockType;
				sectorType = type;
				sectorName = stockdata.name;
			} else if (sectorType > 0) {
				sectorType = cblockgrid.blockType;
				sectorName = CommonUtil.marketNames[sectorType];
			} else if (sectorType == -14) {
				sectorType = cblockgrid.blockType;
				sectorName = "\u521B\u4E1A\u677F";
			}
		}
		updateCurrentBlock(stockdata);
		return stockdata;
	}

	/**
	 * Mirrors previousGoods, taking the grid's next item instead.
	 */
	protected StockData nextGoods() {
		StockData stockdata = null;
		if (sourceBlock instanceof CBlockGrid) {
			CBlockGrid cblockgrid = (CBlockGrid) sourceBlock;
			stockdata = cblockgrid.nextItem();
			if (stockdata.isSmallCap()) {
				short type;
				if (cblockgrid.blockType == 18)
					type = (short) -stockdata.market;
				else
					type = (short) -cblockgrid.blockType;
				sectorType = type;
				sectorName = stockdata.name;
			} else if (sectorType > 0) {
				sectorType = cblockgrid.blockType;
				sectorName = CommonUtil.marketNames[sectorType];
			} else if (sectorType == -14) {
				sectorType = cblockgrid.blockType;
				sectorName = "\u521B\u4E1A\u677F";
			}
		}
		updateCurrentBlock(stockdata);
		return stockdata;
	}

	/**
	 * Clears the bar and forgets the cached item views, so the next base initMenuBar rebuilds
	 * them.
	 */
	public final void clearMenuBar() {
		if (menuBar != null) {
			menuBar.clear();
			menuItemHome = null;
			secondItemView = null;
			fourthItemView = null;
			thirdItemView = null;
			fifthItemView = null;
			eleventhItemView = null;
			sixthItemView = null;
			firstItemView = null;
			seventhItemView = null;
			eighthItemView = null;
			ninthItemView = null;
			tenthItemView = null;
			twelfthItemView = null;
		}
	}

	/**
	 * Clears the model's enabled flag before opening a memo block for the given id and text.
	 */
	protected final void showMemo(int j, String s) {
		if (dataModel.enabled) {
			dataModel.enabled = false;
		}
		CBlockMemo cblockmemo = new CBlockMemo(getContext());
		cblockmemo.setLayoutParams(getLayoutParams());
		cblockmemo.setData(this, j, 0, s);
		cblockmemo.loadData();
	}

	/**
	 * Acts on BlockManager.currentBlock, which need not be this block. The sector context is
	 * copied by the same rule as copySectorTo. A fresh StockData holding only the code and name is
	 * set, so quote fields are reloaded. cancelled is cleared so that loadData shows progress, and
	 * initMenuBar runs before loadData.
	 */
	protected void updateCurrentBlock(StockData stockdata) {
		CBlock cblock = BlockManager.currentBlock;
		if (cblock != null && stockdata != null && (cblock instanceof CBlockGoods)) {
			if (stockdata.isSmallCap()) {
				((CBlockGoods) cblock).sectorType = sectorType;
				((CBlockGoods) cblock).sectorName = sectorName;
			} else if (sectorType > 0) {
				((CBlockGoods) cblock).sectorType = sectorType;
				((CBlockGoods) cblock).sectorName = sectorName;
			} else if (sectorType == -14) {
				((CBlockGoods) cblock).sectorType = sectorType;
				((CBlockGoods) cblock).sectorName = "\u521B\u4E1A\u677F";
			}
			cblock.setDataModel(new StockData(stockdata.code, stockdata.name));
			cblock.cancelled = false;
			cblock.initMenuBar();
			cblock.loadData();
		}
	}

	@Override
	public boolean initMenuBar() {
		StockData.isReserved();
		// Code 0 and CBlockListInfo blocks use the base menu bar unchanged. Other blocks clear the
		// existing bar, or look it up by id the first time, before the base builds it.
		if (dataModel.code == 0 || this instanceof CBlockListInfo) {
			super.initMenuBar();
		} else {
			if (menuBar != null) {
				clearMenuBar();
			} else {
				menuBar = (CMenuBar) findView(R.id.menuBar);
			}
			super.initMenuBar();
		}
		return true;
	}

	@Override
	public void loadData() {
		// The progress dialog is shown unless the block is cancelled. The request and the title
		// update in onLoad happen either way.
		if (!cancelled) {
			if (progressDialog == null)
				showLoading();
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}
		}
		requestData();
		onLoad();
	}
}
