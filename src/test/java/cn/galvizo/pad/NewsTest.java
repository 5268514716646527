/*
 * Drives the news screens end to end under Robolectric against a QuoteServer whose article lists
 * give the expected titles and texts. Each test gets a server from StartApp.begin, walks the app
 * through taps or by showing blocks through BlockManager, waits for the drawn text to match the
 * server's articles, and then asserts. The blocks covered are the news column with its previous
 * and next buttons, a stock's title page, the category grid, empty categories, the home screen's
 * ticker and the welcome ad. A test that stops the server first caches what it needs, such as the
 * ad image, in DbStore.
 */
package cn.galvizo.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.data.DbStore;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.StockItem;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockColumnView;
import cn.galvizo.ui.CBlockInfoText;
import cn.galvizo.ui.CBlockInfoTitle;
import cn.galvizo.ui.CBlockListInfo;
import cn.galvizo.ui.CBlockWelcome;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import quote.Articles;
import quote.QuoteServer;

/** The news column, title lists, article texts, the category grid, the ticker, the welcome ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class NewsTest {
	/**
	 * Set before each test by StartApp.begin and handed to StartApp.end after it, so every test
	 * starts from a fresh server.
	 */
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		server = StartApp.begin();
	}

	@After
	public void exit() {
		StartApp.end(server);
	}

	/**
	 * The server's articles for a category number and stock code, in the order the app is expected
	 * to show them; stock 0 is used for categories that belong to no stock.
	 */
	private List<Articles.Article> articles(int type, int stock) {
		return server.articles.list((short) type, stock);
	}

	@Test
	public void theNewsColumnListsACategoryAndStepsThroughItsArticles() throws Exception {
		CStock activity = StartApp.home();
		// The longest refresh the settings take: a reload of the list puts the pane back on the
		// first article while another one loads.
		CommonUtil.maxRows = 998;
		StartApp.tap(activity, "资讯");
		// Category 301's list is what the 资讯 tap is expected to show first.
		List<Articles.Article> news = articles(301, 0);
		StartApp.waitFor(() -> StartApp.shown(activity).contains(news.get(0).title));

		List<String> shown = StartApp.shown(activity);
		// The newer article must sit above the older one in the shown list.
		assertTrue(shown.indexOf(news.get(0).title) < shown.indexOf(news.get(1).title));
		assertTrue(shown.contains("06-07 15:30"));
		// The detail pane loads the first article on its own, without a tap on a title.
		StartApp.waitFor(() -> news.get(0).text.equals(text(activity)));
		// Each of the list's first answers asks for the first article again; they all land first.
		StartApp.waitFor(() -> false, 1000);
		// The never-true condition turns the wait into a pause for its full timeout, so any late
		// reply that reloads the pane has arrived before the check.
		assertEquals(news.get(0).text, text(activity));

		// Stepping forward and back must go through the list in its order and return to where it
		// began.
		StartApp.tap(activity, "下一篇");
		StartApp.waitFor(() -> news.get(1).text.equals(text(activity)));
		assertEquals(news.get(1).text, text(activity));
		StartApp.tap(activity, "上一篇");
		StartApp.waitFor(() -> news.get(0).text.equals(text(activity)));
		assertEquals(news.get(0).text, text(activity));

		StartApp.tap(activity, "股市直播");
		StartApp.waitFor(() -> StartApp.shown(activity).contains(articles(300, 0).get(0).title));
		assertTrue(StartApp.shown(activity).contains(articles(300, 0).get(0).title));
	}

	/**
	 * The detail pane's text as drawn, so the checks compare what is on screen rather than a
	 * field.
	 */
	private static String text(CStock activity) {
		return StartApp.drawn(activity.findViewById(R.id.infoDetailBlock));
	}

	@Test
	public void aStocksNewsPageListsThatStocksArticles() throws Exception {
		CStock activity = StartApp.home();
		// The title page is built and shown by hand rather than reached by taps, so it can be
		// given a stock code.
		CBlockInfoTitle page = (CBlockInfoTitle) BlockManager.instance.inflateBlock(R.layout.blockinfotitle);
		page.setup(null, "个股新闻", (short) 500);
		// The stock code passed here must select the server's list for that stock.
		page.setDataType(600519);
		BlockManager.instance.showBlock(page);
		List<Articles.Article> news = articles(500, 600519);
		StartApp.waitFor(() -> StartApp.shown(activity).contains(news.get(0).title));

		List<String> shown = StartApp.shown(activity);
		for (Articles.Article article : news)
			assertTrue(shown.contains(article.title));
		// A title from a different stock's list proves the page filters by the given code and does
		// not show every stock's news.
		assertFalse(shown.contains(articles(500, 600036).get(0).title));
	}

	@Test
	public void theCategoryGridShowsEachCategorysLatestTitles() throws Exception {
		CStock activity = StartApp.home();
		// The live-news page is shown first, so the 精品资讯 tap is made from inside the news blocks.
		CBlockInfoTitle live = (CBlockInfoTitle) BlockManager.instance.inflateBlock(R.layout.blockinfotitle);
		live.setup(BlockManager.currentBlock, "股市直播", (short) 300);
		BlockManager.instance.showBlock(live);
		StartApp.tap(activity, "精品资讯");
		// The category grid prefixes each title with "■"; the test looks for the first two titles
		// of category 305.
		String latest = "■" + articles(305, 0).get(0).title, older = "■" + articles(305, 0).get(1).title;
		StartApp.waitFor(() -> StartApp.shown(activity).contains(latest));

		assertTrue(BlockManager.currentBlock instanceof CBlockListInfo);
		assertTrue(StartApp.shown(activity).contains(older));
		// Only the two newest titles of a category fit in its cell, so the third must be absent.
		assertFalse(StartApp.shown(activity).contains("■" + articles(305, 0).get(2).title));

		// Tapping a title in the grid must open the full article in a CBlockInfoText.
		StartApp.tap(activity, latest);
		StartApp.waitFor(() -> articles(305, 0).get(0).text.equals(StartApp.drawn(BlockManager.currentBlock)));
		assertTrue(BlockManager.currentBlock instanceof CBlockInfoText);
		assertEquals(articles(305, 0).get(0).text, StartApp.drawn(BlockManager.currentBlock));
	}

	@Test
	public void aCategoryWithoutArticlesSaysSo() throws Exception {
		// Emptying category 320 on the server before the app starts makes the 博士答疑 request come
		// back empty.
		server.articles.clear((short) 320);
		CStock activity = StartApp.home();
		StartApp.tap(activity, "资讯");
		StartApp.tap(activity, "牛博士");
		StartApp.tap(activity, "博士答疑");
		StartApp.waitFor(() -> StartApp.dialog() != null);

		// An empty category gives both a dialog naming it and a notice in the list itself.
		assertTrue(StartApp.dialogText().contains("暂无博士答疑资讯。"));
		assertTrue(StartApp.shown(activity).contains("抱歉，没有相关资讯信息."));
	}

	@Test
	public void aCategoryWithoutArticlesShowsNoneOfTheOneBefore() throws Exception {
		// The loop bound is inclusive, so categories 316 to 320, five in all, are emptied.
		for (short type = 316; type <= 320; type++)
			server.articles.clear(type);
		CStock activity = StartApp.home();
		CBlockInfoTitle live = (CBlockInfoTitle) BlockManager.instance.inflateBlock(R.layout.blockinfotitle);
		live.setup(BlockManager.currentBlock, "股市直播", (short) 300);
		BlockManager.instance.showBlock(live);
		StartApp.tap(activity, "精品资讯");
		String latest = "■" + articles(305, 0).get(0).title;
		StartApp.waitFor(() -> StartApp.shown(activity).contains(latest));
		StartApp.tap(activity, "牛博士");
		// Opening an empty category must clear the titles left from the category shown before it.
		StartApp.waitFor(() -> !StartApp.shown(activity).contains(latest));
	}

	@Test
	public void theTickerRunsThroughTheBlockListAndOpensTheItemShown() throws Exception {
		CStock activity = StartApp.home();
		// The block list's reply adds its lines one by one: wait for its last (a page of the market).
		StartApp.waitFor(() -> CBlock.blockItems.size() == Math.min(CBlock.pageSize, server.market.stocks().size()));
		// The ticker lives on the screen behind the home grid's third icon, at position 2.
		GridView icons = activity.findViewById(R.id.block_menu2_grid);
		icons.performItemClick(icons.getChildAt(2), 2, 2);
		StartApp.waitFor(() -> activity.findViewById(R.id.scroll) != null);
		CScrollTextView ticker = activity.findViewById(R.id.scroll);
		scrollThrough(ticker);
		// Five seconds of main-looper time let the ticker's pause end and its next line be set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		StockItem first = (StockItem) CBlock.blockItems.get(0);
		// The first pass of a new ticker ends on the block list's first item.
		assertEquals(first.displayName, ticker.getText().toString());

		scrollThrough(ticker);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		// A newly opened screen's ticker: the first tap after the start opens the line it shows.
		CScrollTextView fresh = reopen(activity, icons, ticker);
		// The ticker's current line is matched back to the block item with the same display name.
		String line = fresh.getText().toString();
		StockItem shown = (StockItem) CBlock.blockItems.stream()
				.filter(item -> ((StockItem) item).displayName.equals(line)).findFirst().get();
		scrollThrough(fresh);
		// Left while its ticker pauses: once that pause is over, the next screen's ticker still opens
		// the line it shows.
		CScrollTextView next = reopen(activity, icons, fresh);
		// Six seconds lets the pause of the ticker that was left run out before the new one
		// scrolls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		scrollThrough(next);
		next.performClick();
		assertTrue(BlockManager.currentBlock instanceof CBlockColumnView);
		// The chart's title starts with the stock's name followed by "(", which shows the tap
		// opened the item that was on the line.
		String day = server.market.stock((int) shown.code).name + "(";
		StartApp.waitFor(() -> String.valueOf(text(activity)).startsWith(day));
		// The tapped line's text stays.
		StartApp.waitFor(() -> false, 1000);
		// The title must still start with that name after the pause, so no later reply replaced
		// it.
		assertTrue(text(activity).startsWith(day));

		// No line is skipped: a new screen's ticker goes on to the block list's next line.
		CScrollTextView last = reopen(activity, icons, next);
		scrollThrough(last);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Wraps to the start with modulo; with ten items and the shown one at index 9, the next
		// line must be index (9 + 1) % 10 = 0.
		StockItem after = (StockItem) CBlock.blockItems.get((CBlock.blockItems.indexOf(shown) + 1) % CBlock.blockItems.size());
		assertEquals(after.displayName, last.getText().toString());
	}

	/** Back to the home screen, then its third icon again: the new screen's ticker. */
	private static CScrollTextView reopen(CStock activity, GridView icons, CScrollTextView old) throws InterruptedException {
		// Back and a new tap give a new ticker view, and the wait compares view instances, so it
		// ends only once the old one is replaced.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		icons.performItemClick(icons.getChildAt(2), 2, 2);
		StartApp.waitFor(() -> activity.findViewById(R.id.scroll) != old);
		return activity.findViewById(R.id.scroll);
	}

	/** Draws the ticker until its text has risen and scrolled past. */
	private static void scrollThrough(CScrollTextView ticker) {
		// A 1280 by 40 bitmap gives the ticker a full-width canvas; at most 10000 frames are
		// drawn, and the loop stops early once the ticker sets finished.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 40, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10000 && !ticker.finished; i++)
			ticker.draw(canvas);
	}

	@Test
	public void theWelcomeScreenShowsTheAdOfTheLastStart() throws Exception {
		CStock first = StartApp.home();
		// The first start must save the ad image under "adimgdata" in the eadimg table before the
		// app exits.
		StartApp.waitFor(() -> DbStore.open(first, "emstock.db", "eadimg").get("adimgdata") != null);
		CStock.exitApp();
		StartApp.newProcess();
		// With the server stopped, the welcome screen can only show the ad read back from the
		// store.
		server.stop();

		CStock activity = StartApp.launch();
		assertTrue(BlockManager.currentBlock instanceof CBlockWelcome);
		ScrollView ad = activity.findViewById(R.id.scroll_ad);
		// The ad's scroll view holds an ImageView as its first child once the stored image is
		// shown.
		assertTrue(ad.getChildAt(0) instanceof ImageView);
	}
}
