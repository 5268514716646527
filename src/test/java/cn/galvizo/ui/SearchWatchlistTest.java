/*
 * Each test starts a fresh QuoteServer, drives the app under Robolectric by typing codes on the
 * home screen or using 自选管理, and checks what each action leads to. It checks which block
 * BlockManager.currentBlock becomes, what a CBlockSearch lists, and how additions reach
 * CommonUtil.historyByName and the server's per-user watchlist. Replies arrive on other threads,
 * so most steps poll shared static state with StartApp.waitFor before asserting. The restart tests
 * call CStock.exitApp, StartApp.newProcess and then a fresh launch, in that order, to check what
 * the app still holds afterwards.
 */
package cn.galvizo.ui;

import static cn.galvizo.ui.GridTest.await;
import static cn.galvizo.ui.GridTest.group;
import static cn.galvizo.pad.StartApp.USER;
import static cn.galvizo.pad.StartApp.home;
import static cn.galvizo.pad.StartApp.tap;
import static cn.galvizo.ui.GridTest.names;
import static cn.galvizo.ui.GridTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quote.QuoteServer;

/** Search through the keypad and its shortcuts, the watchlist and the recently viewed list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchWatchlistTest {
	/**
	 * Created by StartApp.begin before each test and passed to StartApp.end after it; tests read
	 * server.users.watchlist(USER) from it to see what reached the server.
	 */
	private QuoteServer server;

	@Before
	public void start() throws Exception {
		server = StartApp.begin();
	}

	@After
	public void exit() {
		StartApp.end(server);
	}

	@Test
	public void typingACodeOpensItsChart() throws Exception {
		// The code 600519 goes straight to a CBlockPicCur, while 000001 in the next test produces
		// a search list instead.
		type(home(), "600519");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockPicCur, 5000);
		assertTrue(BlockManager.currentBlock instanceof CBlockPicCur);
		assertEquals(600519, BlockManager.currentBlock.dataModel.code);
	}

	@Test
	public void severalHitsShowAListWhoseMenuAddsToTheWatchlist() throws Exception {
		type(home(), "000001");
		// results is set before it is filled; the list is built by the task readData posts last.
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockSearch
				&& ((CBlockSearch) BlockManager.currentBlock).listView != null, 5000);
		CBlockSearch search = (CBlockSearch) BlockManager.currentBlock;
		// The index comes first, so list position 1 used below is 平安银行, the second hit.
		assertEquals(List.of("上证指数", "平安银行"), labels(search.results));

		// The test calls the listener directly with a null view; position and id 1 select the
		// second hit.
		search.listView.getOnItemLongClickListener().onItemLongClick(search.listView, null, 1, 1);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// This pins item 2 to the expected label, so a reordered menu fails here rather than
		// clicking the wrong entry.
		assertEquals("添加到自选", Shadows.shadowOf(menu).getItems()[2].toString());
		Shadows.shadowOf(menu).clickOnItem(2);
		// The second hit, typed as 000001, is stored under code 1000001, as both the local list
		// and the server list show.
		StartApp.waitFor(() -> CommonUtil.findIndexByCode(CommonUtil.historyByName, 1000001) >= 0, 5000);
		assertEquals(List.of(1000001), server.users.watchlist(USER));
		assertTrue(CommonUtil.findIndexByCode(CommonUtil.historyByName, 1000001) >= 0);
	}

	@Test
	public void aCodeWithNoMatchSaysSo() throws Exception {
		// With no match, a toast names the typed code, and the search block keeps an empty results
		// array; length 0 also shows the array is not null.
		type(home(), "999999");
		StartApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("999999匹配不成功，请重新输入。", ShadowToast.getTextOfLatestToast());
		CBlockSearch search = (CBlockSearch) BlockManager.currentBlock;
		assertEquals(0, search.results.length);
	}

	@Test
	public void shortcutCodesOpenTheirScreens() throws Exception {
		CStock app = home();
		// Shortcut codes end with a newline: 03 opens the chart of code 1 and 04 opens the chart
		// of 1399001.
		type(app, "03\n");
		assertEquals(1, ((CBlockPicCur) BlockManager.currentBlock).dataModel.code);
		type(app, "04\n");
		assertEquals(1399001, ((CBlockPicCur) BlockManager.currentBlock).dataModel.code);
		type(app, "30\n");
		// GridTest.await waits until the grid opened by 30 shows these two names.
		await((CBlockGrid) BlockManager.currentBlock, List.of("东方财富", "宁德时代"));
		type(app, "610\n");
		assertEquals(10, ((CBlockGrid) BlockManager.currentBlock).blockType);
		// 0 returns to the menu block, and a bare Enter then leaves no search dialog open.
		type(app, "0\n");
		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
		type(app, "\n");
		assertEquals(null, BlockManager.currentBlock.searchDialog);
		// 345678 shows a dialog whose text contains a MobileOS line; answering it clears it before
		// the next code is typed.
		type(app, "345678");
		assertTrue(StartApp.dialogText().contains("\nMobileOS=119"));
		StartApp.answer(AlertDialog.BUTTON_POSITIVE);

		// Raising currentSizes[0] above its default before typing 000000 shows that this code puts
		// it back to defaultSizes[0]; it also gives a toast without the code and stays on the
		// menu.
		CommonUtil.currentSizes[0] = CommonUtil.defaultSizes[0] + 5;
		type(app, "000000");
		assertEquals(CommonUtil.defaultSizes[0], CommonUtil.currentSizes[0]);
		assertEquals("匹配不成功请重新输入。", ShadowToast.getTextOfLatestToast());
		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
	}

	@Test
	public void anAddedStockIsInTheWatchlistAfterARestart() throws Exception {
		CBlockAddZXG manager = manager(home());
		add(manager, "600519");

		CStock.exitApp();
		StartApp.newProcess();
		CStock app = StartApp.launch();
		// This is checked before waiting for the menu, so the entry must be loaded by the time
		// launch returns.
		assertTrue(CommonUtil.findIndexByCode(CommonUtil.historyByName, 600519) >= 0);
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2, 10000);
		tap(app, "自选");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn, 5000);
		await((CBlockGrid) ((CBlockGridColumn) BlockManager.currentBlock).content, List.of("贵州茅台"));
	}

	@Test
	public void aRegisteredUsersListRoundTripsThroughTheServer() throws Exception {
		CStock app = home();
		CBlockAddZXG manager = manager(app);
		add(manager, "600519");
		add(manager, "000858");
		StartApp.waitFor(() -> server.users.watchlist(USER).size() == 2);
		// Exactly the two added codes reach the server, in the order they were added, with 000858
		// stored as 1000858.
		assertEquals(List.of(600519, 1000858), server.users.watchlist(USER));

		// The manager shows four rows; child 3 is the last row. The press goes down inside it, and
		// 900 ms later comes up at y=5 near the top of the list.
		View last = manager.listView.getChildAt(3);
		long now = System.currentTimeMillis();
		manager.listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, last.getTop() + 5, 0));
		manager.listView.onTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 10, 5, 0));
		// After the drag, 1000858 is first and the other three codes keep their order.
		assertEquals(List.of(1000858, 1, 1399001, 600519), codes(manager.displayItems));
		// Going back asks whether to save; the positive button sends all four codes, and the
		// server then holds them in the new order.
		manager.listEventListener.onBackPressed();
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.waitFor(() -> server.users.watchlist(USER).size() == 4, 5000);
		assertEquals(List.of(1000858, 1, 1399001, 600519), server.users.watchlist(USER));

		// Child 1 holds code 1 in the saved order; two clicks on its row button leave three local
		// entries and drop 1 from the server's list.
		View robot = manager.listView.getChildAt(1).findViewById(R.id.zxg_row_button);
		robot.performClick();
		robot.performClick();
		StartApp.waitFor(() -> CommonUtil.historyByName.size() == 3, 5000);
		assertEquals(List.of(1000858, 1399001, 600519), server.users.watchlist(USER));

		CStock.exitApp();
		// With emstock.db deleted after exit, the three names the grid shows after the new process
		// must come from the server's list.
		app.deleteDatabase("emstock.db");
		StartApp.newProcess();
		tap(home(), "自选");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn, 5000);
		await((CBlockGrid) ((CBlockGridColumn) BlockManager.currentBlock).content, List.of("五粮液", "深证成指", "贵州茅台"));
	}

	@Test
	public void recentlyViewedStocksAreKeptOverARestart() throws Exception {
		type(home(), "600519");
		// Opening the chart records 600519 in historyList, which is separate from the watchlist in
		// historyByName.
		StartApp.waitFor(() -> CommonUtil.findIndexByCode(CommonUtil.historyList, 600519) >= 0);

		CStock.exitApp();
		StartApp.newProcess();
		CStock app = StartApp.launch();
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2, 10000);
		tap(app, "自选");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn, 5000);
		CBlockGridColumn column = (CBlockGridColumn) BlockManager.currentBlock;
		// Group 3 of the 自选 navigator holds a grid of blockType 13 that still lists the viewed
		// stock after the restart.
		group(column, 3);
		CBlockGrid recent = (CBlockGrid) column.content;
		assertEquals(13, recent.blockType);
		await(recent, List.of("贵州茅台"));
	}

	@Test
	public void aDeviceWithoutAnAccountKeepsItsWatchlistToItself() throws Exception {
		// StartApp.anonymous starts without an account; the same menu item still reports success
		// and stores 1000001 locally.
		type(StartApp.anonymous(), "000001");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockSearch
				&& ((CBlockSearch) BlockManager.currentBlock).listView != null, 5000);
		CBlockSearch search = (CBlockSearch) BlockManager.currentBlock;
		search.listView.getOnItemLongClickListener().onItemLongClick(search.listView, null, 1, 1);
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("添加000001自选成功", ShadowToast.getTextOfLatestToast());
		assertTrue(CommonUtil.findIndexByCode(CommonUtil.historyByName, 1000001) >= 0);
		// Nothing reaches the server for USER, so the list stays only on the device.
		assertEquals(List.of(), server.users.watchlist(USER));
	}

	/** Opens 自选管理 in the watchlist navigator. */
	private static CBlockAddZXG manager(CStock app) throws Exception {
		tap(app, "自选");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn, 5000);
		CBlockGridColumn column = (CBlockGridColumn) BlockManager.currentBlock;
		// Selecting group 2 puts the manager block into column.content, which is then cast and
		// returned.
		group(column, 2);
		return (CBlockAddZXG) column.content;
	}

	/** Types a code into 自选管理's box and taps its search button. */
	private static void add(CBlockAddZXG manager, String code) throws Exception {
		// The size is taken before the click so that the wait ends once the lookup adds an entry;
		// a code already in the list would not grow it, so the wait would not end early.
		int size = CommonUtil.historyByName.size();
		manager.inputBox.setText(code);
		manager.searchButton.performClick();
		StartApp.waitFor(() -> CommonUtil.historyByName.size() > size);
	}

	private static List<String> labels(FieldInfo[] results) {
		// Keeps the array order, so the result can be compared with List.of.
		List<String> labels = new ArrayList<>();
		for (FieldInfo result : results)
			labels.add(result.label);
		return labels;
	}

	private static List<Integer> codes(List<?> items) {
		List<Integer> codes = new ArrayList<>();
		// Each item must be a FieldInfo; any other type throws ClassCastException.
		for (Object item : items)
			codes.add(((FieldInfo) item).id);
		return codes;
	}
}
