/*
 * Tests the quote grid, CBlockGrid, along with the navigator column that hosts it and the list
 * menus that lead to it. Each test reaches a grid by tapping the home screen or typing a keypad
 * code, then waits until the grid's row names equal a list ranked from the QuoteServer's market by
 * the same measure. The helpers read the grid's rows and header cells, rank the server's stocks,
 * and drive keys, taps and swipes. Sort, page, column and mode state is checked after paging,
 * after going back from a chart and after reopening a list, along with the settings dialogs.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.DbStore;
import cn.galvizo.data.StockData;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.StartApp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import quote.Market;
import quote.QuoteServer;

/** The quote grid, the market/watchlist navigator and the list menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GridTest {
	/**
	 * Created in start and stopped in exit, so each test sees a new market.
	 */
	QuoteServer server;

	@Before
	public void start() throws Exception {
		server = StartApp.begin();
	}

	@After
	public void exit() {
		StartApp.end(server);
	}

	@Test
	public void marketGridSortsPagesAndOpensTheTappedStock() throws Exception {
		// The 市场 tap opens a navigator column whose content is the grid.
		StartApp.tap(StartApp.home(), "市场");
		CBlockGrid grid = (CBlockGrid) ((CBlockGridColumn) BlockManager.currentBlock).content;
		// The default order is by change rate in units of 1/100000: last 1050 over a previous
		// close of 1000 gives 50 * 100000 / 1000 = 5000.
		List<String> byRate = stocks(stock -> (stock.last() - stock.prevClose()) * 100000L / stock.prevClose());
		await(grid, byRate.subList(0, 20));

		header(grid, "涨跌").performClick();
		List<String> byChange = stocks(stock -> stock.last() - stock.prevClose());
		await(grid, byChange.subList(0, 20));
		// The first pages by rate and by change must differ, or this test could not show that the
		// sort changed.
		assertNotEquals(byRate.subList(0, 20), byChange.subList(0, 20));
		assertEquals("涨跌↓", header(grid, "涨跌").getText().toString());

		// A page holds 20 rows, so the second page holds only the 21st and 22nd stocks.
		grid.nextPageView.performClick();
		await(grid, byChange.subList(20, 22));
		// Position 1 on the second page is the 22nd stock, so the chart must carry that stock's
		// code.
		grid.listView.performItemClick(null, 1, 1);
		assertTrue(BlockManager.currentBlock instanceof CBlockPicCur);
		assertEquals(code(byChange.get(21)), BlockManager.currentBlock.dataModel.code);
	}

	@Test
	public void backFromAChartShowsTheGridAsItWas() throws Exception {
		CStock app = StartApp.home();
		type(app, "60\n");
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		header(grid, "涨跌").performClick();
		List<String> byChange = stocks(stock -> stock.last() - stock.prevClose());
		await(grid, byChange.subList(0, 20));
		grid.nextPageView.performClick();
		await(grid, byChange.subList(20, 22));
		List<String> titles = titles(grid);
		// Eleven header cells are expected, so the comparison after going back covers every
		// column.
		assertEquals(11, titles.size());
		grid.listView.performItemClick(null, 0, 0);
		assertTrue(BlockManager.currentBlock instanceof CBlockPicCur);

		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Going back gives a grid that must come back on the same page, with the same columns and
		// the same sort mark.
		CBlockGrid back = (CBlockGrid) BlockManager.currentBlock;
		await(back, byChange.subList(20, 22));
		assertEquals(titles, titles(back));
		assertEquals("涨跌↓", header(back, "涨跌").getText().toString());
	}

	@Test
	public void navigatorShowsTheChosenListBesideIt() throws Exception {
		CStock app = StartApp.home();
		StartApp.tap(app, "自选");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn, 10000);
		CBlockGridColumn column = (CBlockGridColumn) BlockManager.currentBlock;
		await((CBlockGrid) column.content, List.of("上证指数", "深证成指"));
		// Group 1 of the navigator must switch the grid to MODE_LEVEL2, which has a 当日买入 column.
		group(column, 1);
		CBlockGrid grid = (CBlockGrid) column.content;
		assertEquals(CBlockGrid.MODE_LEVEL2, grid.viewMode);
		await(grid, List.of("上证指数", "深证成指"));
		assertEquals("当日买入", header(grid, "当日买入").getText().toString());

		StartApp.tap(app, "市场");
		column = (CBlockGridColumn) BlockManager.currentBlock;
		group(column, 3);
		// 地区板块 is tapped inside the group opened at position 3.
		StartApp.tap(column.topTitleBar, "地区板块");
		CBlockGrid regions = (CBlockGrid) column.content;
		// The wait lasts until nine region rows are present; the set comparison then ignores their
		// order.
		StartApp.waitFor(() -> names(regions).size() == 9, 8000);
		assertEquals(16, regions.blockType);
		assertEquals(Set.of("上海板块", "深圳板块", "北京板块", "贵州板块", "四川板块", "广东板块", "浙江板块", "江苏板块", "福建板块"),
				Set.copyOf(names(regions)));
		assertEquals("板块监测->地区板块", column.titleView.getText().toString());
	}

	@Test
	public void backFromAChartShowsTheNavigatorWithItsList() throws Exception {
		CStock app = StartApp.home();
		StartApp.tap(app, "市场");
		CBlockGridColumn column = (CBlockGridColumn) BlockManager.currentBlock;
		StartApp.tap(column.topTitleBar, "创业板(30)");
		// Only codes whose thousands part is 1300, such as 1300001 / 1000 = 1300, are ranked by
		// rate; the rest get Long.MIN_VALUE and sink to the end.
		List<String> growth = stocks(stock -> stock.code / 1000 == 1300
				? (stock.last() - stock.prevClose()) * 100000L / stock.prevClose() : Long.MIN_VALUE).subList(0, 2);
		await((CBlockGrid) column.content, growth);
		((CBlockGrid) column.content).listView.performItemClick(null, 0, 0);
		assertTrue(BlockManager.currentBlock instanceof CBlockPicCur);

		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		column = (CBlockGridColumn) BlockManager.currentBlock;
		// The title after going back must still name both the ranking and the chosen list.
		assertEquals("涨跌排名->创业板(30)", column.titleView.getText().toString());
		await((CBlockGrid) column.content, growth);
	}

	@Test
	public void listMenuOpensTheChosenMarketInItsMoneyFlow() throws Exception {
		CStock app = StartApp.home();
		type(app, "619\n");
		CBlockGrid futures = (CBlockGrid) BlockManager.currentBlock;
		StartApp.tap(futures.subTitleBar, "资金");
		CBlockList list = (CBlockList) BlockManager.currentBlock;
		// The menu's fourth entry must be the list the tap below opens.
		assertEquals("深证Ａ股", list.itemTexts[3]);

		list.listView.performItemClick(null, 3, 3);
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		assertEquals(CBlockGrid.MODE_LEVEL2, grid.viewMode);
		// Stocks with codes above 1000000 are ranked by buying; the rest get Long.MIN_VALUE, so
		// the first 11 rows are compared.
		await(grid, stocks(stock -> stock.code > 1000000 ? buying(stock) : Long.MIN_VALUE).subList(0, 11));
	}

	@Test
	public void sortIsKeptForTheNextGridAndASecondTapTurnsItOver() throws Exception {
		CStock app = StartApp.home();
		type(app, "61\n");
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		await(grid, shanghai(stock -> (stock.last() - stock.prevClose()) * 100000L / stock.prevClose()));
		// The first tap sorts by change with the largest first; a second tap on the same header
		// reverses it and the mark turns to ↑.
		header(grid, "涨跌").performClick();
		await(grid, shanghai(stock -> stock.last() - stock.prevClose()));
		header(grid, "涨跌").performClick();
		await(grid, shanghai(stock -> stock.prevClose() - stock.last()));
		assertEquals("涨跌↑", header(grid, "涨跌").getText().toString());

		// Opening another list and then coming back must keep the reversed change sort.
		type(app, "62\n");
		type(app, "61\n");
		grid = (CBlockGrid) BlockManager.currentBlock;
		assertEquals(-41, grid.sortKey);
		await(grid, shanghai(stock -> stock.prevClose() - stock.last()));
	}

	@Test
	public void aSavedColumnListOrdersTheColumns() throws Exception {
		CStock app = StartApp.home();
		// The record holds the key name, an int equal to the bytes written so far plus four, a
		// string, and then twelve shorts in column order.
		ByteWriter record = new ByteWriter();
		record.write("STOCKCol");
		record.write(4 + record.getBytes().length);
		record.write("x");
		for (short key : new short[] { 42, -2, 2, 41, 5, 6, 91, 40, 46, 48, 93, 92 })
			record.write(key);
		DbStore db = DbStore.open(app, "emstock.db", "estock");
		// The record is saved under STOCKCol in the estock table before the grid opens, so the
		// grid reads its columns from it.
		db.save("STOCKCol", record.getBytes());
		db.close();

		type(app, "60\n");
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		// With the saved order, the cell at index 1 reads 涨幅↑ and the cell at index 2 reads 代码.
		assertEquals("涨幅↑", ((TextView) grid.headerLayout.getChildAt(1)).getText().toString());
		assertEquals("代码", ((TextView) grid.headerLayout.getChildAt(2)).getText().toString());
	}

	@Test
	public void anEmptyListShowsNoRowsAndNoPager() throws Exception {
		type(StartApp.home(), "62\n");
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		// dataFlag is read by name and stays at 0 until the grid has its reply, so the checks
		// below run only on a loaded empty list.
		StartApp.waitFor(() -> (Integer) StartApp.value(grid, "dataFlag") != 0);
		assertEquals(0, grid.totalPages);
		assertEquals(List.of(), names(grid));
		assertEquals(0, grid.footerLayout.getChildCount());
	}

	@Test
	public void pagingWrapsAroundBothEnds() throws Exception {
		type(StartApp.home(), "60\n");
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		List<String> byRate = stocks(stock -> (stock.last() - stock.prevClose()) * 100000L / stock.prevClose());
		await(grid, byRate.subList(0, 20));
		// On the first page, the previous button reads 尾页 and jumps to the last page, at offset
		// 20.
		assertEquals("尾页", grid.prevPageView.getText().toString());
		grid.prevPageView.performClick();
		await(grid, byRate.subList(20, 22));
		assertEquals(20, grid.pageOffset);
		// On the last page, the next button reads 首页 and wraps to the first page.
		assertEquals("首页", grid.nextPageView.getText().toString());
		grid.nextPageView.performClick();
		await(grid, byRate.subList(0, 20));
	}

	@Test
	public void aSwipeShowsTheNextColumns() throws Exception {
		type(StartApp.home(), "60\n");
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		await(grid, stocks(stock -> (stock.last() - stock.prevClose()) * 100000L / stock.prevClose()).subList(0, 20));
		assertEquals("代码", ((TextView) grid.headerLayout.getChildAt(1)).getText().toString());
		long now = System.currentTimeMillis();
		// A drag from x 100 to x 900 at the same height, sent straight to the list, is a swipe
		// that must shift the columns by one.
		for (MotionEvent event : new MotionEvent[] { MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0),
				MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 500, 300, 0),
				MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 900, 300, 0) })
			grid.listView.dispatchTouchEvent(event);
		assertEquals(1, grid.firstColumn);
		// After the shift, the first movable header cell shows 最新 where 代码 stood.
		assertEquals("最新", ((TextView) grid.headerLayout.getChildAt(1)).getText().toString());
	}

	@Test
	public void theMenuKeyTurnsTheWatchlistToItsMoneyFlow() throws Exception {
		CStock app = StartApp.home();
		// The first 06 opens the navigator column; the second, once it is shown, makes the grid
		// itself the current block.
		type(app, "06\n");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn, 10000);
		type(app, "06\n");
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		await(grid, List.of("上证指数", "深证成指"));
		app.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Entry 0 of the menu opened by the menu key is taken from the menu grid's adapter and
		// clicked directly.
		TextView mode = (TextView) grid.gridView.getAdapter().getView(0, null, grid.gridView);
		assertEquals("主力统计", mode.getText().toString());
		mode.performClick();
		// The mode change shows in the grid's type code and in its 当日买入 header.
		assertEquals(22005, grid.getTypeCode());
		assertEquals("当日买入", header(grid, "当日买入").getText().toString());
		await(grid, List.of("上证指数", "深证成指"));
	}

	@Test
	public void theWatchlistsSortChoicesLeaveTheOtherListsFirstChoice() throws Exception {
		CStock app = StartApp.home();
		type(app, "06\n");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn, 10000);
		type(app, "06\n");
		// The watchlist's sort dialog starts with 默认排序, while list 61 starts with the name of
		// field 42.
		assertEquals("默认排序", sortChoices(app)[0]);
		type(app, "61\n");
		assertEquals(StockData.describeField((short) 42), sortChoices(app)[0]);
	}

	/** The menu key, then 排列顺序: the choices of the dialog it opens. */
	private static CharSequence[] sortChoices(CStock app) throws Exception {
		// The grid must have rows before the menu key opens its menu.
		CBlockGrid grid = (CBlockGrid) BlockManager.currentBlock;
		StartApp.waitFor(() -> !names(grid).isEmpty());
		app.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The loop ends only once grid.gridView is null, which the tap on 排列顺序 is relied on to
		// bring about; the choices are then read from the newest dialog.
		for (int i = 0; grid.gridView != null; i++) {
			TextView item = (TextView) grid.gridView.getAdapter().getView(i, null, grid.gridView);
			if (item.getText().toString().equals("排列顺序"))
				item.performClick();
		}
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	@Test
	public void theRefreshRateDialogTakesOnlyItsRange() throws Exception {
		CStock app = StartApp.home();
		CBlockMenu2 home = (CBlockMenu2) BlockManager.currentBlock;
		// Home icon 2 opens the list that holds the 设置 submenu.
		home.gridView.performItemClick(home.gridView.getAdapter().getView(2, null, home.gridView), 2, 2);
		CBlockList list = (CBlockList) BlockManager.currentBlock;
		StartApp.tap(list.subTitleBar, "设置");
		// maxRows is the value that the dialog's entry is checked against.
		int rate = CommonUtil.maxRows;
		for (String typed : new String[] { "5", "30" }) {
			list.listView.performItemClick(null, 2, 2);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("刷新频率设置", Shadows.shadowOf(dialog).getTitle());
			for (char key : typed.toCharArray())
				StartApp.tap(dialog.getWindow().getDecorView(), String.valueOf(key));
			StartApp.tap(dialog.getWindow().getDecorView(), "确定");
			assertFalse(dialog.isShowing());
			// Typing 5 must be refused and leave the value as it was; typing 30 must be taken.
			assertEquals(typed.equals("5") ? rate : 30, CommonUtil.maxRows);
		}
	}

	@Test
	public void theProxyDialogConfirmedUntouchedKeepsTheProxy() throws Exception {
		StartApp.home();
		CBlockMenu2 home = (CBlockMenu2) BlockManager.currentBlock;
		home.gridView.performItemClick(home.gridView.getAdapter().getView(2, null, home.gridView), 2, 2);
		CBlockList list = (CBlockList) BlockManager.currentBlock;
		StartApp.tap(list.subTitleBar, "设置");
		list.listView.performItemClick(null, 1, 1);
		StartApp.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("代理服务器设置", Shadows.shadowOf(dialog).getTitle());
		// Confirming the proxy dialog without edits must keep the proxy type and must not mark an
		// update as required.
		int proxy = CBlock.proxyType;
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.idle();
		assertEquals(proxy, CBlock.proxyType);
		assertFalse(CommonUtil.isUpdateRequired);
	}

	// --- steps -------------------------------------------------------------------------------

	/** Types keys on the device's keypad ('\n' is ENTER). */
	static void type(CStock app, String keys) throws Exception {
		// Maps '\n' to ENTER, a digit d to KEYCODE_0 + d such as '6' to KEYCODE_6, and anything
		// else as a capital letter from KEYCODE_A, so keys may only be digits, capitals or '\n';
		// StartApp.idle then runs the work the keys queued.
		for (char c : keys.toCharArray()) {
			int code = c == '\n' ? KeyEvent.KEYCODE_ENTER
					: Character.isDigit(c) ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'A';
			app.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
		StartApp.idle();
	}

	/** The names the grid's rows show, top to bottom. */
	static List<String> names(CBlockGrid grid) {
		// Each row is a map, and its name is read from column0_one; a grid with no rows yet gives
		// an empty list instead of failing.
		List<String> names = new ArrayList<>();
		if (grid.listRows != null)
			for (Object row : grid.listRows)
				names.add((String) ((Map<?, ?>) row).get("column0_one"));
		return names;
	}

	/** Waits for the grid to show these rows, then checks it does. */
	static void await(CBlockGrid grid, List<String> names) throws Exception {
		// Waits up to 8000 ms, then asserts again, so a timeout fails with the expected and actual
		// names shown.
		StartApp.waitFor(() -> names.equals(names(grid)), 8000);
		assertEquals(names, names(grid));
	}

	/** The header's titles, left to right. */
	static List<String> titles(CBlockGrid grid) {
		// Reads every header cell, including the fixed first one.
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.headerLayout.getChildCount(); i++)
			titles.add(((TextView) grid.headerLayout.getChildAt(i)).getText().toString());
		return titles;
	}

	/** The header cell whose title starts with the text. */
	static TextView header(CBlockGrid grid, String title) {
		// Matches by prefix, so a title still matches with a sort mark such as ↓ added to it.
		for (int i = 0; i < grid.headerLayout.getChildCount(); i++) {
			TextView cell = (TextView) grid.headerLayout.getChildAt(i);
			if (cell.getText().toString().startsWith(title))
				return cell;
		}
		throw new AssertionError("no column " + title);
	}

	/** Taps a group of the navigator's column list. */
	static void group(CBlockGridColumn column, int position) throws Exception {
		// The wait lasts until the group's row exists, because the navigator's list may still be
		// laying out.
		ExpandableListView list = column.expandableList;
		StartApp.waitFor(() -> list.getChildAt(position) != null, 2000);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The names of the stand-in's stocks, largest value first. */
	List<String> stocks(ToLongFunction<Market.Stock> value) {
		// Index rows are left out because the tests compare stock rows only; the sort is
		// descending, and ties keep the server's order.
		return server.market.stocks().stream().filter(stock -> !stock.isIndex())
				.sorted(Comparator.comparingLong(value).reversed()).map(stock -> stock.name)
				.collect(Collectors.toList());
	}

	/**
	 * Ranks only codes below 1000000 and pushes the others to Long.MIN_VALUE at the end, then
	 * keeps the first 11 names.
	 */
	List<String> shanghai(ToLongFunction<Market.Stock> value) {
		return stocks(stock -> stock.code < 1000000 ? value.applyAsLong(stock) : Long.MIN_VALUE).subList(0, 11);
	}

	/** A stock's net buying today: its amount weighted by the close's place in the day's range. */
	static long buying(Market.Stock stock) {
		// Computed as amount * (close - open) / (high - low) in long arithmetic, for example
		// 1000000 * 20 / 50 = 400000; it needs high to differ from low.
		Market.Bar day = stock.today();
		return day.amount * (day.close - day.open) / (day.high - day.low);
	}

	/**
	 * Looks up the first server stock with this exact name and takes its code.
	 */
	int code(String name) {
		return server.market.stocks().stream().filter(stock -> stock.name.equals(name)).findFirst().get().code;
	}
}
