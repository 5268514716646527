/*
 * These Robolectric tests drive the app's K-line chart against a quote server started fresh for
 * each test, then check the chart's records and drawn text against values recomputed from that
 * server's market data. Each test signs in through StartApp, opens a chart by calling the listener
 * behind a menu entry, and waits on the main looper until the chart block has loaded. Drawn text
 * is captured by a canvas that records drawText calls, and taps and touches are aimed at those
 * recorded positions. Server notes are found among all shown dialogs and confirmed.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static cn.galvizo.pad.StartApp.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.StartApp;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import quote.Market;
import quote.QuoteServer;

/**
 * The K-line chart: opened from the stock menu and from an outside intent, its periods,
 * zoom and cross-hair, each indicator chosen showing the values the server's reply carried, the
 * paid indicators behind the subscription, the indicator settings and the flipper of indicator
 * pages over the chart's history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KLineTest {
	/**
	 * Recreated before each test; its market gives the expected bars, and the paid-indicator test
	 * changes its user list.
	 */
	private QuoteServer server;
	/**
	 * Its bars and ticks are the source of every expected value below.
	 */
	private Market.Stock stock;

	@Before
	public void startServer() throws Exception {
		// begin resets the app's threads and statics before starting the server, so every test
		// starts like a fresh process.
		server = StartApp.begin();
		stock = server.market.stock(600036);
	}

	@After
	public void exit() {
		// The app exits before the server stops.
		StartApp.end(server);
	}

	/** Opens the stock's intraday chart, then the item of its function menu. */
	private CBlockPicHis openFromMenu(String item) throws Exception {
		BlockManager.currentBlock.showPicCurve(stock.code, false);
		// The cast needs showPicCurve to have made a CBlockGoods the current block; otherwise it
		// throws ClassCastException.
		return clickMenu((CBlockGoods) BlockManager.currentBlock, item);
	}

	private static CBlockPicHis clickMenu(CBlockGoods goods, String item) throws Exception {
		click(goods, item);
		// The one-argument waitFor gives up after 15 s and throws AssertionError.
		waitFor(() -> BlockManager.currentBlock instanceof CBlockPicHis
				&& ((CBlockPicHis) BlockManager.currentBlock).loadedEnd != 0);
		return (CBlockPicHis) BlockManager.currentBlock;
	}

	/** Taps the item of the block's function menu. */
	private static void click(CBlockGoods goods, String item) {
		View.OnClickListener listener = null;
		// If several entries share the name, the last one wins; if none matches, listener stays
		// null and onClick throws NullPointerException.
		for (Object entry : goods.menuItems)
			if (item.equals(((HashMap) entry).get("item_name")))
				listener = (View.OnClickListener) ((HashMap) entry).get("item_listener");
		// The listener gets a null view, so it must not use its argument.
		listener.onClick(null);
	}

	private static PicHisRecord bar(CBlockPicHis his, int index) {
		// A negative index counts from the end: with 60 records, -1 selects element 59.
		return (PicHisRecord) his.dataList.elementAt(index < 0 ? his.dataList.size() + index : index);
	}

	/** The texts the view draws, each with its x and y; the second frame, as the first scales late. */
	private static List<Object[]> drawn(View view) {
		List<Object[]> texts = new ArrayList<>();
		// Only the drawText(String, float, float, Paint) overload is overridden, so this canvas
		// records those texts with their baseline positions instead of drawing them.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(new Object[] { text, x, y });
			}
		};
		// The bitmap is sized to the view, so the view must already be laid out; a zero width or
		// height makes createBitmap throw.
		view.draw(canvas);
		// The list is shared with the canvas, so clearing it here keeps only what the second draw
		// records.
		texts.clear();
		view.draw(canvas);
		return texts;
	}

	private static String drawnText(View view) {
		StringBuilder text = new StringBuilder();
		// The '|' separators let tests match whole tokens, such as "|MA |5=".
		for (Object[] item : drawn(view))
			text.append(item[0]).append('|');
		return text.toString();
	}

	/** Taps the view where it drew text, as a finger would. */
	private static void tap(View view, String text) throws Exception {
		for (Object[] item : drawn(view))
			if (text.equals(item[0])) {
				// The recorded y is the text baseline, so the point moves 4 px up and 4 px right
				// to land on the glyphs.
				float x = (Float) item[1] + 4, y = (Float) item[2] - 4;
				touch(view, MotionEvent.ACTION_DOWN, x, y, 0);
				// With after = 50, the up event's downTime is 50 ms before now, so the view sees a
				// 50 ms press.
				touch(view, MotionEvent.ACTION_UP, x, y, 50);
				// Advances the paused main looper by 600 ms, running what the view posted with a
				// delay before the test checks its state.
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
				return;
			}
		// Only an exact match with a drawn string counts.
		throw new AssertionError("not drawn: " + text);
	}

	private static void touch(View view, int action, float x, float y, long after) {
		long now = SystemClock.uptimeMillis();
		// metaState 0: no modifier keys.
		view.dispatchTouchEvent(MotionEvent.obtain(now - after, now, action, x, y, 0));
	}

	private static double average(double[] x, int end, int n) {
		double sum = 0;
		// Averages x[end-n+1..end], so end must be at least n-1; for end = 59 and n = 5 it sums
		// x[55..59].
		for (int i = end - n + 1; i <= end; i++)
			sum += x[i];
		return sum / n;
	}

	private double[] closes() {
		// The index order matches the chart's records, as the first test checks bar by bar.
		return stock.bars.stream().mapToDouble(bar -> bar.close).toArray();
	}

	@Test
	public void theKLineFromTheStockMenuShowsTheStandInsBarsAndVolume() throws Exception {
		StartApp.home();
		CBlockPicHis his = openFromMenu("k线");

		assertEquals("招商银行-K线", his.titleView.getText().toString());
		// One record for each of the server's daily bars.
		assertEquals(Market.DAYS, his.dataList.size());
		for (int i = 0; i < Market.DAYS; i++) {
			Market.Bar day = stock.bars.get(i);
			PicHisRecord record = bar(his, i);
			assertEquals(day.date, record.seq);
			assertEquals(Arrays.asList(day.open, day.high, day.low, day.close),
					Arrays.asList(record.open, record.count, record.offset, record.level));
		}
		int last = Market.DAYS - 1;
		// MA5 is compared after rounding to the nearest 10: an average of 12345.6 gives 1235 tens,
		// that is 12350.
		assertEquals(Math.round(average(closes(), last, 5) / 10) * 10, bar(his, -1).intValues[0]);
		double[] volumes = stock.bars.stream().mapToDouble(bar -> bar.volume).toArray();
		assertEquals(stock.today().volume, bar(his, -1).longValues[0]);
		// longValues[0] holds the bar's volume and longValues[1] its 5-day average; the 10-day
		// average is series 2 of the indicator block.
		assertEquals(Math.round(average(volumes, last, 5)), bar(his, -1).longValues[1]);
		assertEquals(Math.round(average(volumes, last, 10)), his.indicatorBlock.getValue(last, 2));
		assertTrue(drawnText(his).contains("|MA |5="));
	}

	@Test
	public void aPeriodTapLoadsWeeklyAndMinuteBars() throws Exception {
		StartApp.home();
		CBlockPicHis his = openFromMenu("k线");

		tap(his, "周K");
		waitFor(() -> his.loadedEnd != 0);
		assertEquals(1, his.periodType);
		List<Market.Bar> week = new ArrayList<>();
		LocalDate monday = LocalDate.of(2024, 6, 3);
		for (Market.Bar day : stock.bars)
			if (LocalDate.of(day.date / 10000, day.date / 100 % 100, day.date % 100).isAfter(monday.minusDays(1)))
				week.add(day);
		PicHisRecord last = bar(his, -1);
		assertEquals(Market.DATE, last.seq);
		assertEquals(week.get(0).open, last.open);
		assertEquals(week.stream().mapToInt(day -> day.high).max().getAsInt(), last.count);
		assertEquals(stock.today().close, last.level);
		// The expected value is the sum as PackedDecimal gives it back through toLong, not the raw
		// sum.
		assertEquals(new PackedDecimal(week.stream().mapToLong(day -> day.volume).sum()).toLong(), last.longValues[0]);
		assertTrue(his.dataList.size() > 20 && his.dataList.size() < 30);

		tap(his, "5分钟");
		waitFor(() -> his.loadedEnd != 0);
		// 48 five-minute bars: index 0 is 9:35, index 24 is 13:05, the first afternoon bar, and
		// the last is 15:00.
		assertEquals(48, his.dataList.size());
		// seq % 10000 keeps the last four digits, the part getLabel is given.
		assertEquals("9:35", his.getLabel(bar(his, 0).seq % 10000));
		assertEquals("13:05", his.getLabel(bar(his, 24).seq % 10000));
		assertEquals("15:00", his.getLabel(bar(his, -1).seq % 10000));
		// The last bar closes at the price of the last intraday tick.
		assertEquals(stock.ticks.get(Market.MINUTES - 1).price, bar(his, -1).level);
	}

	@Test
	public void zoomChangesTheBarsShownAndTheCrossHairShowsABar() throws Exception {
		StartApp.home();
		CBlockPicHis his = openFromMenu("k线");
		// chartWidth is read after a drawn frame, so the baseline matches what the zoom checks
		// compare against.
		drawn(his);
		int shown = his.chartWidth;

		tap(his, "小");
		drawn(his);
		assertEquals(4, his.barSpacing);
		// chartWidth scales inversely with barSpacing from a base of 6, within 2: a baseline of
		// 100 becomes 150 at spacing 4 and 60 at spacing 10.
		assertEquals(shown * 6 / 4, his.chartWidth, 2);
		tap(his, "大");
		tap(his, "大");
		drawn(his);
		assertEquals(10, his.barSpacing);
		assertEquals(shown * 6 / 10, his.chartWidth, 2);

		// x is the position of the bar three before the last, relative to startIndex; y sits
		// midway between the chart's low and high.
		float x = his.indexToValue(Market.DAYS - 1 - his.startIndex - 3), y = (his.lowPrice + his.highPrice) / 2;
		touch(his, MotionEvent.ACTION_DOWN, x, y, 0);
		// The pointer stays down while a second of looper time passes.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Market.DAYS - 4, his.selectedItem);
		touch(his, MotionEvent.ACTION_MOVE, his.indexToValue(Market.DAYS - 1 - his.startIndex - 10), y, 0);
		assertEquals(Market.DAYS - 11, his.selectedItem);
		// Closes are stored in thousandths and shown with two decimals: 12340 is drawn as 12.34.
		assertTrue(drawnText(his).contains("|收盘|" + String.format("%.2f", stock.bars.get(Market.DAYS - 11).close / 1000.0) + "|"));
	}

	@Test
	public void anOutsideIntentWithTheGoodsIdOpensItsKLine() throws Exception {
		StartApp.home();
		CStock.exitApp();
		// Statics and app threads are reset, so the intent below starts the app as a new process
		// would.
		StartApp.newProcess();

		Robolectric.buildActivity(CStock.class, new Intent().putExtra("goodsid", "1000858")
				.putExtra("blockid", "R.layout.cstock_pichis")).setup();
		waitFor(() -> BlockManager.currentBlock instanceof CBlockPicHis
				&& ((CBlockPicHis) BlockManager.currentBlock).loadedEnd != 0);

		CBlockPicHis his = (CBlockPicHis) BlockManager.currentBlock;
		assertEquals(1000858, his.dataModel.code);
		assertEquals("五粮液", his.dataModel.name);
		assertEquals(server.market.stock(1000858).today().close, bar(his, -1).level);
		assertEquals("五粮液-操盘线", his.titleView.getText().toString());
		// The whole window is searched because the expiry text need not be drawn by the chart view
		// itself.
		assertTrue(drawnText(his.getRootView()).contains("特色功能已过期，请付费开通"));
		// The 操盘线 note, or the level-2 panel's if its reply came first: a note turns off the
		// stock's further notes.
		assertNote("是付费特色功能");
	}

	@Test
	public void aPaidIndicatorShowsTheExpiryUnlessTheUserHasPaid() throws Exception {
		StartApp.home();
		BlockManager.currentBlock.showPicCurve(stock.code, false);
		assertNote("十档行情是付费特色功能");
		CBlockPicHis his = openFromMenu("超级资金");

		assertEquals(12, his.chartType);
		assertTrue(his.loadingFlag && his.subscribeFlag);
		int expired = 0;
		// Counts bars dated up to featureDate; this needs at least one later bar, or elementAt
		// throws.
		while (bar(his, expired).seq <= his.featureDate)
			expired++;
		// The trial ends TRIAL_LAG bars before the last day: earlier bars carry values and later
		// ones are zeroed.
		assertEquals(stock.bars.get(Market.DAYS - 1 - quote.Kline.TRIAL_LAG).date, his.featureDate);
		assertNotEquals(0, bar(his, expired - 1).longValues[1]);
		assertEquals(0, bar(his, -1).longValues[1]);
		assertTrue(drawnText(his.getRootView()).contains("特色功能已过期，请付费开通"));
		assertNote("超级资金是付费特色功能");

		// Changes the user's record on the server, so the next request for this indicator comes
		// back complete.
		server.users.find(StartApp.USER).paid = true;
		his = openFromMenu("超级资金");
		assertFalse(his.loadingFlag || his.subscribeFlag);
		assertNotEquals(0, bar(his, -1).longValues[1]);
		assertFalse(drawnText(his.getRootView()).contains("特色功能"));
	}

	@Test
	public void aChangedParameterGoesIntoTheNextRequestAndSurvivesARestart() throws Exception {
		StartApp.home();
		CBlockPicHis his = openFromMenu("k线");
		click(his, "设置指标");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CBlockSetParam settings = StartApp.find(dialog.getWindow().getDecorView(), CBlockSetParam.class);
		// The dialog fills in its fields later, so the test waits until the first parameter is
		// filled.
		waitFor(() -> settings.param1Edit.getText().length() > 0);
		assertEquals("成交量均线", settings.typeSpinner.getSelectedItem());
		assertEquals("5", settings.param1Edit.getText().toString());

		// The field is touched first; keys are then tapped by their text through StartApp.tap,
		// which climbs to a clickable parent.
		touch(settings.param1Edit, MotionEvent.ACTION_DOWN, 5, 5, 0);
		for (String key : new String[] { "删除", "7", "确定" })
			StartApp.tap(settings, key);
		assertFalse(dialog.isShowing());
		assertEquals(7, CommonUtil.currentSizes[3]);
		double[] volumes = stock.bars.stream().mapToDouble(bar -> bar.volume).toArray();
		long average7 = Math.round(average(volumes, Market.DAYS - 1, 7));
		// The chart itself is a CBlockGoods, so its own menu can reopen the K-line with the new
		// parameter.
		his = clickMenu(his, "k线");
		assertEquals(average7, bar(his, -1).longValues[1]);

		CStock.exitApp();
		StartApp.newProcess();
		StartApp.launch();
		// launch is given no credentials, so the test waits for CBlockMenu2 instead of CBlockMenu.
		waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2);
		assertEquals(7, CommonUtil.currentSizes[3]);
		his = openFromMenu("k线");
		assertEquals(average7, bar(his, -1).longValues[1]);
		assertTrue(drawnText(his).contains("|VOL=149.0万|7="));
	}

	private static double[] ema(double[] x, int n) {
		// The first value seeds the average; each later value weights the new sample 2/(n+1): for
		// n = 12, (2x + 11·prev)/13.
		double[] result = x.clone();
		for (int i = 1; i < x.length; i++)
			result[i] = (2 * x[i] + (n - 1) * result[i - 1]) / (n + 1);
		return result;
	}

	/** MACD(12, 26, 9) at the last daily bar: DIF, DEA and (DIF - DEA) * 2. */
	private long[] macd() {
		double[] close = closes(), dif = new double[close.length], fast = ema(close, 12), slow = ema(close, 26);
		for (int i = 0; i < close.length; i++)
			dif[i] = fast[i] - slow[i];
		// DIF and DEA are rounded before the histogram is taken, so it is (a - b) * 2 on whole
		// numbers.
		long a = Math.round(dif[dif.length - 1]), b = Math.round(ema(dif, 9)[dif.length - 1]);
		return new long[] { a, b, (a - b) * 2 };
	}

	@Test
	public void eachChosenIndicatorShowsTheValuesTheReplyCarried() throws Exception {
		StartApp.home();
		CBlockPicHis his = openFromMenu("k线");
		int last = Market.DAYS - 1;
		// Each pair is a start index and a count in CommonUtil.currentSizes, giving the parameters
		// of chart types 3 to 7 in order.
		int[][] slots = { { 6, 3 }, { 9, 3 }, { 12, 2 }, { 15, 1 }, { 18, 1 } };
		String[] labels = { "DIF=", "K=", "6=", "10=", "24=" };
		for (int type = 0; type < slots.length; type++) {
			int[] params = Arrays.copyOfRange(CommonUtil.currentSizes, slots[type][0], slots[type][0] + slots[type][1]);
			long[][] expected = quote.Kline.indicator(type + 3, params, quote.Kline.bars(stock, 0)).values;
			click(his, "选择指标");
			// Dialog items from index 1 on map to chart types 3 onward.
			Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type + 1);
			waitFor(() -> his.loadedEnd != 0);
			assertEquals(type + 3, his.chartType);
			for (int series = 0; series < expected.length; series++)
				assertEquals(labels[type], expected[series][last], his.indicatorBlock.getValue(last, series));
			String shown = drawnText(his);
			long value = expected[0][last];
			// Values are in thousandths and shown rounded to hundredths: 12345 becomes 12350,
			// drawn as 12.35; -12345 is drawn as -12.35.
			assertTrue(shown, shown.contains("|" + labels[type] + (value < 0 ? "-" : "") + (Math.abs(value) + 5) / 1000 + "."
					+ String.format("%02d", (Math.abs(value) + 5) % 1000 / 10) + "|"));
			if (type == 0)
				assertEquals(1, Math.abs(his.timeBounds[0] + his.timeBounds[2]));
			else if (type == 3)
				assertEquals(Arrays.asList(0L, 100000L), Arrays.asList(his.timeBounds[0], his.timeBounds[2]));
		}
	}

	@Test
	public void theHistoryFlipperPagesIndicatorChartsOverTheChartsBars() throws Exception {
		StartApp.home();
		CBlockPicHis his = openFromMenu("k线");
		CBlockPicHisFlipper pages = his.indicatorFlipper;
		// The flipper holds 10 indicator pages.
		assertEquals(10, pages.flipper.getChildCount());
		CBlockPicHis first = (CBlockPicHis) pages.currentBlock;
		// A page takes the chart's range and a row for each of its bars at once; its own reply is
		// read when readData sets cancelled, the last it sets.
		waitFor(() -> first.cancelled);
		assertEquals(9, first.chartType);

		// Each page is swiped as the screen has drawn it (an undrawn page takes a touch for its tab bar).
		drawn(first);
		StockSteps.swipe(pages, 600, 150);
		CBlockPicHis second = (CBlockPicHis) pages.currentBlock;
		assertEquals(10, second.chartType);
		waitFor(() -> second.cancelled);
		// The second page's bars carry the same dates as the main chart's.
		for (int i = 0; i < Market.DAYS; i++)
			assertEquals(bar(his, i).seq, bar(second, i).seq);
		drawn(second);
		StockSteps.swipe(pages, 600, 150);
		CBlockPicHis third = (CBlockPicHis) pages.currentBlock;
		assertEquals(8, third.chartType);

		waitFor(() -> third.cancelled);
		// Tapping MACD where the third page drew it makes the flipper's current page a type-3
		// chart.
		tap(third, "MACD");
		CBlockPicHis macd = (CBlockPicHis) pages.currentBlock;
		assertEquals(3, macd.chartType);
		waitFor(() -> macd.cancelled);
		assertEquals(Market.DATE, bar(macd, -1).seq);
		// Only the first three longValues are compared: DIF, DEA and the histogram.
		assertEquals(Arrays.toString(macd()), Arrays.toString(Arrays.copyOf(bar(macd, -1).longValues, 3)));
		assertTrue(drawnText(macd).contains("|MACD|"));
	}

	/** The note the server sent shows in a dialog (the chart's own notes may stand above it), which the user confirms. */
	private static void assertNote(String text) throws Exception {
		waitFor(() -> note(text) != null);
		note(text).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static AlertDialog note(String text) {
		// All shown dialogs are searched, not only the latest; String.valueOf turns a null drawn
		// text into "null", so dialogs without a FormatTextView are skipped instead of throwing.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog instanceof AlertDialog
					&& String.valueOf(StartApp.drawn(dialog.getWindow().getDecorView())).contains(text))
				return (AlertDialog) dialog;
		return null;
	}
}
