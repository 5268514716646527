/*
 * Exercises the intraday chart block, CBlockPicCur, and what can be reached from it: the quote
 * panel, the function menu, next and previous stock, the flipper tabs, quick buy and sell, and
 * news markers. Each test gets a fresh StockSteps, which holds the server and the activity and
 * opens charts, taps, presses keys, uses the menu and draws. Before opening a chart, a test sets
 * the user's state and server fields such as market.traded. Decoded chart rows and quote fields
 * are compared with the Market ticks they come from, with StartApp.waitFor used wherever a reply
 * arrives later. Touch timing is controlled by advancing the main looper through Robolectric.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.pad.StartApp;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import quote.Market;

/** The intraday chart, the quote panel, the stock menu, the tab flipper, quick trades. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StockScreenTest {
	private StockSteps steps;

	@Before
	public void start() throws Exception {
		steps = new StockSteps();
	}

	@After
	public void stop() {
		steps.stop();
	}

	@SuppressWarnings("unchecked")
	static List<PicCurState> rows(CBlockPicCur chart) {
		// Reads the chart's dataList by name; the unchecked cast assumes it holds PicCurState
		// rows.
		return (List<PicCurState>) StartApp.value(chart, "dataList");
	}

	@Test
	public void intradayChartDrawsTheStandInsDayAndFollowsIt() throws Exception {
		steps.registered(true);
		Market.Stock stock = steps.server.market.stock(600036);
		// With 120 trades on the server, the chart must show 120 rows when it opens.
		steps.server.market.traded = 120;
		CommonUtil.maxRows = 1;
		CBlockPicCur chart = steps.openFromAlert(600036, "招商银行");

		List<PicCurState> rows = rows(chart);
		assertEquals(120, rows.size());
		long shares = 0, value = 0;
		// High and low start from today's open, so the open counts in both.
		int high = stock.today().open, low = high;
		for (int i = 0; i < 120; i++) {
			Market.Tick tick = stock.ticks.get(i);
			shares += tick.volume;
			value += tick.volume * tick.price;
			high = Math.max(high, tick.price);
			low = Math.min(low, tick.price);
			assertEquals(tick.time, rows.get(i).key);
			assertEquals(tick.price, rows.get(i).startRow);
			// endRow is the running volume-weighted average cut down to a multiple of 10; for
			// example, 100 at 1005 and then 300 at 1013 give 404400/400 = 1011, which becomes
			// 1010.
			assertEquals(value / shares / 10 * 10, rows.get(i).endRow);
			assertEquals(tick.volume, rows.get(i).startTime);
		}
		PicCurState last = rows.get(119);
		// The last row's endTime is the sum of its four bits divided by 10000, and bits[0] must be
		// non-zero.
		assertEquals((last.bits[0] + last.bits[1] + last.bits[2] + last.bits[3]) / 10000, last.endTime);
		assertTrue(last.bits[0] != 0);
		assertEquals(stock.prevClose(), chart.dataModel.prevClose);
		assertEquals(high, chart.dataModel.high);
		assertEquals(low, chart.dataModel.low);
		assertEquals(shares, chart.dataModel.volume.toLong());
		assertEquals("招商银行-分时博弈", chart.titleView.getText().toString());
		// The quote block fills from its own reply, so it is polled separately from the chart.
		StartApp.waitFor(() -> chart.quoteBlock.dataModel.last != 0);
		assertEquals(stock.ticks.get(119).price, chart.quoteBlock.dataModel.last);
		assertEquals(stock.today().open, chart.quoteBlock.dataModel.open);
		steps.draw();

		// x is one pixel past item 60's position, and y is the midpoint of lowPrice and highPrice.
		float x = chart.indexToValue(60) + 1, y = (chart.lowPrice + chart.highPrice) / 2;
		long down = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The press is held for 800 ms of main-looper time before the up event, which selects item
		// 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		chart.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		StartApp.waitFor(() -> false, 100);
		assertEquals(60, chart.selectedItem);
		steps.draw();
		down = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// A 50 ms tap at the same point clears the selection to -1 and leaves the chart current.
		chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(-1, chart.selectedItem);
		assertTrue(BlockManager.currentBlock == chart);

		// Sixty more trades must be added to the open chart without reopening it.
		steps.server.market.traded = 180;
		// The network thread adds the rows before it sets the last price.
		StartApp.waitFor(() -> rows.size() == 180 && chart.dataModel.last == stock.ticks.get(179).price);
		// The quote panel catches up with the new last price on its own.
		StartApp.waitFor(() -> chart.quoteBlock.dataModel.last == stock.ticks.get(179).price);
	}

	@Test
	public void quotePanelShowsStocksIndexesFuturesAndHongKongStocks() throws Exception {
		steps.registered(true);
		Market.Stock stock = steps.server.market.stock(600036);
		steps.openFromAlert(600036, "招商银行");
		steps.menu("行情");
		// The panel shares the chart's data, which the chart's reply may fill first: counterB is
		// the last the panel's own reply sets.
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockQuote
				&& BlockManager.currentBlock.dataModel.counterB != 0);
		CBlockQuote quote = (CBlockQuote) BlockManager.currentBlock;
		// A plain stock opens the panel with detailMode off; code 1 below turns it on.
		assertFalse(quote.detailMode);
		assertEquals(stock.ticks.get(239).price, quote.dataModel.last);
		assertEquals(stock.today().high, quote.dataModel.high);
		assertEquals(stock.today().volume, quote.dataModel.volume.toLong());
		assertEquals(quote.dataModel.last, quote.dataModel.getField((short) 61));
		// Field 61 holds the last price, field 60 holds last+10 and field 70 holds last-90.
		assertEquals(quote.dataModel.last + 10, quote.dataModel.getField((short) 60));
		assertEquals(quote.dataModel.last - 90, quote.dataModel.getField((short) 70));
		assertTrue(quote.dataModel.getField((short) 91) > 0);
		steps.draw();

		steps.key(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_ENTER);
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockPicCur
				&& BlockManager.currentBlock.dataModel.code == 1);
		steps.chart();
		steps.menu("行情");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockQuote
				&& BlockManager.currentBlock.dataModel.counterB != 0);
		quote = (CBlockQuote) BlockManager.currentBlock;
		assertTrue(quote.detailMode);
		int rising = 0, falling = 0;
		// The rising and falling counts cover only non-index stocks with codes below 1000000;
		// unchanged stocks count in neither.
		for (Market.Stock other : steps.server.market.stocks())
			if (!other.isIndex() && other.code < 1000000)
				if (other.last() > other.prevClose())
					rising++;
				else if (other.last() < other.prevClose())
					falling++;
		assertEquals(rising, quote.dataModel.getField((short) 97));
		assertEquals(falling, quote.dataModel.getField((short) 99));
		steps.draw();

		for (int code : new int[] { 4001406, 3000700 }) {
			// Code 4001406 gets a full day of trades (Market.MINUTES), and 3000700 gets 60.
			steps.server.market.traded = code == 3000700 ? 60 : Market.MINUTES;
			steps.openFromAlert(code, "");
			steps.menu("行情");
			StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockQuote
					&& BlockManager.currentBlock.dataModel.code == code && BlockManager.currentBlock.dataModel.counterB != 0);
			quote = (CBlockQuote) BlockManager.currentBlock;
			steps.draw();
			if (code == 4001406) {
				// The first code is a special type with its own name and fields, and
				// openInterestPrev equals prevClose.
				assertTrue(quote.isSpecialType);
				assertEquals("IF1406", quote.dataModel.name);
				assertTrue(quote.dataModel.getField((short) 14) > quote.dataModel.getField((short) 13));
				assertEquals(quote.dataModel.prevClose, quote.dataModel.openInterestPrev);
			} else {
				assertEquals("腾讯控股", quote.dataModel.name);
				assertEquals(quote.dataModel.last, quote.dataModel.getField((short) 61));
				// For example, volume 6000 and avgVolume 20000 give 100*6000*300/60/20000 = 150
				// for field 40.
				assertEquals(0, quote.dataModel.getField((short) 70));
				// 量比 at 10:30 counts the first 60 of the 300 session minutes.
				assertEquals((long) ((double) (100L * quote.dataModel.volume.toLong() * 300 / 60
						/ quote.dataModel.avgVolume.toLong()) + 0.5), quote.dataModel.getField((short) 40));
			}
		}
	}

	@Test
	public void functionMenuEntriesOpenTheirScreens() throws Exception {
		steps.registered(true);
		// Each entry pairs a menu label with the block class it must open; the chart is reopened
		// for each entry because the entry leaves it.
		Object[][] entries = { { "操盘线", CBlockPicHis.class }, { "超级资金", CBlockPicHis.class },
				{ "筹码聚散", CBlockPicHis.class }, { "k线", CBlockPicHis.class }, { "分笔", CBlockBargain.class },
				{ "行情", CBlockQuote.class }, { "财务", CBlockJBM.class }, { "道破天机", CBlockDPTJ.class },
				{ "明日提示", CBlockFlipper.class }, { "板块联想", CBlockGridColumn.class },
				{ "个股新闻", CBlockColumnView.class }, { "即时信息", CBlockColumnView.class },
				{ "信息地雷", CBlockColumnView.class } };
		for (Object[] entry : entries) {
			CBlockPicCur chart = steps.openFromAlert(600036, "招商银行");
			steps.menu((String) entry[0]);
			// Requiring a block other than the chart keeps the check from passing on the chart
			// itself.
			StartApp.waitFor(() -> BlockManager.currentBlock != chart && ((Class<?>) entry[1]).isInstance(BlockManager.currentBlock));
		}
		CBlockPicCur chart = steps.openFromAlert(600036, "招商银行");
		steps.menu("走势");
		// 走势 hides the labels and changes the title; the menu key opens the menu, and back closes
		// it while staying on the chart.
		assertFalse(chart.showLabels);
		assertEquals("招商银行-走势", chart.titleView.getText().toString());
		steps.key(KeyEvent.KEYCODE_MENU);
		assertTrue(chart.menuExpanded);
		steps.key(KeyEvent.KEYCODE_BACK);
		assertFalse(chart.menuExpanded);
		assertTrue(BlockManager.currentBlock == chart);
	}

	@Test
	public void nextAndPreviousStockStepThroughTheListTheChartCameFrom() throws Exception {
		steps.unregistered();
		for (int code : new int[] { 600036, 1000858 }) {
			steps.openFromAlert(code, "");
			// Both codes go into the watchlist through the menu before any user account exists.
			steps.menu("加入自选");
		}
		steps.key(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_ENTER);
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGrid);
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		// The two codes must be adjacent in historyByName, so that 下翻 from the first leads to the
		// second.
		int row = CommonUtil.findIndexByCode(CommonUtil.historyByName, 600036);
		assertEquals(row + 1, CommonUtil.findIndexByCode(CommonUtil.historyByName, 1000858));
		// Clicking that row opens the chart from this grid, and the chart steps through the grid's
		// list.
		grid.listView.performItemClick(null, row, row);
		CBlockPicCur chart = steps.chart();
		assertEquals(600036, chart.dataModel.code);

		steps.tap("下翻");
		// The wait also needs rows in the chart, so the new stock's data has been loaded before
		// its name is read.
		StartApp.waitFor(() -> BlockManager.currentBlock.dataModel.code == 1000858 && chart.getItemCount() > 0);
		assertEquals("五粮液", chart.dataModel.name);
		steps.menu("上翻股票");
		StartApp.waitFor(() -> BlockManager.currentBlock.dataModel.code == 600036 && chart.getItemCount() > 0);
	}

	@Test
	public void flipperTabsSwitchByTapAndBySwipe() throws Exception {
		steps.registered(true);
		CBlockPicCur chart = steps.openFromAlert(600036, "招商银行");
		CBlockFlipper flipper = chart.flipperBlock;
		// The flipper opens on the trades page.
		assertTrue(flipper.currentBlock instanceof CBlockBargain);
		// Each tab has room for its label (and the news tab's icon) on one line.
		for (int id : new int[] { R.id.drt_dragon, R.id.drt_line, R.id.drt_trans, R.id.drt_lenovo, R.id.drt_tip,
				R.id.drt_jbm, R.id.drt_info, R.id.drt_addzxg }) {
			android.widget.TextView tab = flipper.findViewById(id);
			assertEquals(1, tab.getLineCount());
			assertTrue(tab.getPaint().measureText(tab.getText().toString()) + tab.getCompoundPaddingLeft()
					+ tab.getCompoundPaddingRight() < tab.getWidth());
		}
		String[] tabs = { "龙虎", "队列", "明细", "板块", "操盘", "财务" };
		Class<?>[] pages = { CBlockOrderCount.class, CBlockQuoteL2.class, CBlockBargain.class, CBlockLenovo.class,
				CBlockTip.class, CBlockJBM.class };
		for (int i = 0; i < tabs.length; i++) {
			steps.tap(tabs[i]);
			CBlock page = flipper.currentBlock;
			assertTrue(pages[i].isInstance(page));
			// The first six ids line up with the tabs array, and only the tapped tab must show as
			// selected.
			assertTrue(((android.widget.TextView) flipper.findViewById(new int[] { R.id.drt_dragon, R.id.drt_line,
					R.id.drt_trans, R.id.drt_lenovo, R.id.drt_tip, R.id.drt_jbm }[i])).isSelected());
			// The sector page is waited on by its items, and the others by their stock name.
			StartApp.waitFor(() -> page instanceof CBlockLenovo ? !((CBlockLenovo) page).items.isEmpty()
					: "招商银行".equals(page.dataModel.name));
		}
		// The swipe with arguments 220 and 20 moves past 财务 to the info page with an animation;
		// the reverse swipe returns to 财务.
		StockSteps.swipe(flipper, 220, 20);
		assertTrue(flipper.currentBlock instanceof CBlockInfoTitle);
		assertNotNull(flipper.currentBlock.getAnimation());
		StockSteps.swipe(flipper, 20, 220);
		assertTrue(flipper.currentBlock instanceof CBlockJBM);
		StartApp.waitFor(() -> flipper.jbmBlock.dataModel.name.length() > 0);

		// The 自选 tab puts the manager block into the flipper, and 新闻 opens a popup instead of a
		// page.
		StartApp.tap(flipper, "自选");
		assertTrue(flipper.currentBlock instanceof CBlockAddZXG);
		StartApp.tap(flipper, "新闻");
		assertTrue(flipper.popupWindow.isShowing());
	}

	@Test
	public void quickBuyIsBlockedForAnUnregisteredUser() throws Exception {
		steps.unregistered();
		steps.openFromAlert(600036, "招商银行");
		steps.tap("快速买入");
		assertNotNull(StockSteps.dialog("温馨提示"));
		// Resetting lets the menu path show its own dialog, and no activity is started by either
		// path.
		ShadowAlertDialog.reset();
		steps.menu("快速卖出");
		assertNotNull(StockSteps.dialog("温馨提示"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void quickBuyAndSellHandTheStockToTheTradeModule() throws Exception {
		steps.registered(false);
		steps.openFromAlert(600036, "招商银行");
		steps.menu("快速买入");
		Intent started = null;
		// Polls for up to 10 s in 100 ms pauses because the activity starts only after a reply;
		// started stays null if none arrives.
		for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end;) {
			StartApp.waitFor(() -> false, 100);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("lthj.exchangestock.NineGridActv", started.getComponent().getClassName());
		// The code is passed as a string, and the direction is 1 for buy and 2 for sell.
		assertEquals("600036", started.getStringExtra("action_param_stockcode"));
		assertEquals(1, started.getIntExtra("action_param_direction", 0));
		assertTrue(CommonUtil.debugMode);

		steps.tap("快速卖出");
		// The second start is read without polling.
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("lthj.exchangestock.NineGridActv", started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("action_param_direction", 0));
	}

	@Test
	public void anUnpaidUserGetsNoMoneyFlowButTheFeaturesPage() throws Exception {
		steps.registered(false);
		CBlockPicCur chart = steps.openFromAlert(600036, "招商银行");
		assertTrue(chart.noDetail);
		// For an unpaid user, row 239's endTime is 0 and noDetail is set; the chart still draws.
		assertEquals(0, rows(chart).get(239).endTime);
		assertTrue(StockSteps.dialog("温馨提示") != null);
		steps.draw();
	}

	@Test
	public void infoMineMarkerSitsOnItsMinuteAndOpensItsNewsAndACompleteDayStopsRefreshing() throws Exception {
		steps.registered(true);
		CommonUtil.maxRows = 1;
		quote.News.Push push = steps.server.news.latest();
		CBlockPicCur chart = steps.openFromAlert(push.code, "");
		// The wait ends once the day is shown and no request is left running; a full day of 240
		// rows ends the refresh.
		StartApp.waitFor(() -> chart.displayMode == 0 && (chart.request == null || chart.request.stopped));
		assertEquals(240, chart.getItemCount());
		PicCurState marked = null;
		for (PicCurState row : rows(chart))
			if (row.dataSet != null)
				marked = row;
		// The last row with a dataSet is the marker; it carries the push's id and the row's own
		// key.
		assertEquals(push.id, marked.dataSet.code);
		assertEquals(marked.key, marked.dataSet.number);
		ShadowAlertDialog.reset();
		steps.draw();
		// Pressing one pixel past the marked row's x opens a dialog.
		assertTrue(chart.onPressDown(chart.indexToValue(rows(chart).indexOf(marked)) + 1, (chart.lowPrice + chart.highPrice) / 2));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
