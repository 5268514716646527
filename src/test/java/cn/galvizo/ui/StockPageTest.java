/*
 * Opens a stock's intraday chart through StockSteps, switches the chart's flipper to one tab, and
 * checks the page's decoded fields against the server's Market data: ticks, bars, sectors and
 * report figures. The helper tab keeps the order this needs: wait for the default page's reply to
 * finish, tap the tab, and return the flipper's new page. The helper page then polls a per-page
 * predicate on the last field that page's reply sets, draws the page, and returns it for
 * asserting. Most page fields are read by name through StartApp.value.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ExpandableListView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.pad.StartApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import quote.Market;

/** The stock detail pages of the chart's tab flipper, each showing the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StockPageTest {
	private StockSteps steps;
	/**
	 * Set to 600036 in start; a test may replace it before calling tab or page, and those then
	 * open whatever stock it holds.
	 */
	private Market.Stock stock;

	@Before
	public void start() throws Exception {
		steps = new StockSteps();
		stock = steps.server.market.stock(600036);
	}

	@After
	public void stop() {
		steps.stop();
	}

	/** Opens the stock's chart (招商银行 unless a test picks another) and the flipper tab. */
	private CBlock tab(String tab) throws Exception {
		CBlockPicCur chart = steps.openFromAlert(stock.code, stock.name);
		// The chart loads its default page (明细) too; a tap while that reply is read would reset
		// the page under it.
		CBlock shown = chart.flipperBlock.currentBlock;
		StartApp.waitFor(() -> shown.cancelled);
		steps.tap(tab);
		// After the tap, the flipper's current block is the tapped tab's page.
		return chart.flipperBlock.currentBlock;
	}

	/** The page of the tab, once it has read its reply up to what the page's code sets last. */
	@SuppressWarnings("unchecked")
	private <T extends CBlock> T page(String tab, Predicate<T> read) throws Exception {
		// The cast is unchecked, so a wrong T shows up only when the predicate or the test uses
		// the page.
		T page = (T) tab(tab);
		StartApp.waitFor(() -> read.test(page));
		// Drawing happens only after the predicate holds, so it runs over a filled page.
		steps.draw();
		return page;
	}

	@Test
	public void queuePageShowsTenLevelsAroundTheLastPriceAndTheQueuedOrders() throws Exception {
		steps.registered(true);
		// Replacing the stock before page is called makes the queue page open 601318.
		stock = steps.server.market.stock(601318);
		// The chart asks for this page too, and the tap resets its levels: every level is back
		// before the last sell order.
		CBlockQuoteL2 page = page("队列", p -> {
			int sells = (Integer) StartApp.value(p, "sellCount");
			return Arrays.stream(p.dataModel.depthLevels).allMatch(level -> level != null && level.toLong() > 0)
					&& sells > 0 && ((int[]) StartApp.value(p, "sellVolumes"))[Math.min(sells, 50) - 1] != 0;
		});
		// Tick 239 is the 240th and last tick of the day; its price is the centre of the price
		// ladder.
		int last = stock.ticks.get(239).price;
		for (int i = 0; i < 20; i++) {
			// The 20 indicator prices step by 10 from last-90 at i=0 to last+100 at i=19; at i=9
			// the price is the last price itself.
			assertEquals(last + (i - 9) * 10, page.dataModel.indicators[i]);
			assertTrue(page.dataModel.depthLevels[i].toLong() > 0);
		}
		assertEquals(last, page.dataModel.getField((short) 61));
		// Each row names the count field, the orders field and the depth level the queue belongs
		// to: buy orders sum to level 9 and sell orders to level 10.
		for (String[] side : new String[][] { { "buyCount", "buyVolumes", "9" }, { "sellCount", "sellVolumes", "10" } }) {
			int count = (Integer) StartApp.value(page, side[0]);
			int[] orders = (int[]) StartApp.value(page, side[1]);
			// A queue holds its first 50 orders at most.
			assertTrue(count + " orders", count <= 50);
			long sum = 0, level = page.dataModel.depthLevels[Integer.parseInt(side[2])].toLong();
			for (int i = 0; i < count; i++)
				sum += orders[i];
			// A queue that is not full must sum exactly to its level; a full queue of 50 may fall
			// short.
			assertTrue(sum + " of " + level, sum == level || count == 50 && sum < level);
		}
	}

	@Test
	public void tradesPageListsTheLatestTradesAndLoadsMoreFromTheLastSequence() throws Exception {
		steps.registered(true);
		// The server reports 100 trades so far; tick 99 is therefore the newest, and it must be
		// the last record.
		steps.server.market.traded = 100;
		CommonUtil.maxRows = 1;
		CBlockBargain page = page("明细", p -> p.cancelled);
		Vector<?> trades = (Vector<?>) StartApp.value(page, "items");
		assertEquals(page.pageSize + 1, trades.size());
		BargainRecord last = (BargainRecord) trades.lastElement();
		// The last record's quantity field carries tick 99's price, and its price field divided by
		// 100 gives that tick's time minus one.
		assertEquals(stock.ticks.get(99).price, last.quantity);
		assertEquals(stock.ticks.get(99).time - 1, last.price / 100);
		Object first = trades.firstElement();
		long volume = 0;
		for (Object trade : trades)
			volume += ((BargainRecord) trade).time;
		assertTrue(volume > 0);

		// One more trade makes tick 100 the newest; the list must keep pageSize+1 records while
		// taking it in.
		steps.server.market.traded = 101;
		// The list drops its head last, once the new trade is in.
		StartApp.waitFor(() -> !trades.contains(first));
		assertTrue(trades.contains(last));
		last = (BargainRecord) trades.lastElement();
		assertEquals(stock.ticks.get(100).price, last.quantity);
		assertEquals(stock.ticks.get(100).time - 1, last.price / 100);
		assertEquals(page.pageSize + 1, trades.size());
	}

	@Test
	public void dragonPageSumsTheDaysTradesByOrderSize() throws Exception {
		steps.registered(true);
		// The predicate waits for sell bucket 3, the last one the reply fills.
		CBlockOrderCount page = page("龙虎", p -> ((long[]) StartApp.value(p, "sellAmounts"))[3] != 0);
		long[] buys = (long[]) StartApp.value(page, "buyAmounts"), sells = (long[]) StartApp.value(page, "sellAmounts");
		long buy = (Long) StartApp.value(page, "buyAmount"), sell = (Long) StartApp.value(page, "sellAmount");
		// Each side's total must equal the sum of its buckets, and totalCount must equal buyCount
		// plus sellCount.
		assertEquals(buy, Arrays.stream(buys).sum());
		assertEquals(sell, Arrays.stream(sells).sum());
		assertEquals((int) (Integer) StartApp.value(page, "totalCount"),
				(Integer) StartApp.value(page, "buyCount") + (Integer) StartApp.value(page, "sellCount"));
		long amount = 0;
		// The day's traded amount is volume*price/1000 per tick; buy plus sell must come within
		// amount/200, that is 0.5%, of it.
		for (Market.Tick tick : stock.ticks)
			amount += tick.volume * tick.price / 1000;
		assertTrue(Math.abs(buy + sell - amount) < amount / 200);
		assertTrue(buys[0] < buys[3] && sells[0] < sells[3]);
	}

	@Test
	public void financePageShowsTheReportAtTheLastPrice() throws Exception {
		steps.registered(true);
		// The predicate waits on extraLines, which the page fills last.
		CBlockJBM page = page("财务", p -> !((Vector<?>) StartApp.value(p, "extraLines")).isEmpty());
		PackedDecimal[] values = (PackedDecimal[]) StartApp.value(page, "values");
		int last = stock.ticks.get(239).price;
		assertEquals(20240331, values[0].toLong());
		// values[4] is last*100000/(values[1]*4); for example, last 35000 and values[1] 500 give
		// 3500000000/2000 = 1750000.
		assertEquals(last * 100000L / (values[1].toLong() * 4), values[4].toLong());
		// This uses JUnit's delta form: the longs widen to double and may differ by a
		// hundred-thousandth of the value.
		assertEquals(values[6].toLong(), values[7].toLong() + values[8].toLong(), values[6].toLong() / 100000);
		// The expected product goes through PackedDecimal, so it has the precision that type
		// keeps.
		assertEquals(new PackedDecimal(values[7].toLong() * last / 1000).toLong(), values[9].toLong(), values[9].toLong() / 100000);
		assertEquals(values[7].toLong() / values[11].toLong(), values[12].toLong(), values[12].toLong() / 100000);
		assertTrue(((Vector<?>) StartApp.value(page, "extraLines")).firstElement().toString().startsWith("【分红】 2023年度 10派"));
	}

	@Test
	public void sectorPageListsTheStocksSectorsAndOpensOne() throws Exception {
		steps.registered(true);
		// The predicate waits until the drawn activity text shows ■银行.
		CBlockLenovo page = page("板块", p -> StartApp.shown(steps.activity).contains("■银行"));
		List<String> sectors = new ArrayList<>();
		// Flattens the children of each top-level node in order; the five labels must appear in
		// this exact order.
		for (Object item : page.items)
			for (LenovoNode node : ((LenovoNode) item).children)
				sectors.add(node.label);
		assertEquals(Arrays.asList("银行", "深圳板块", "沪深300", "金融改革", "上证Ａ股"), sectors);
		// Tapping a sector opens a column whose title ends in -板块联想, and its grid comes to include
		// 招商银行.
		steps.tap("■深圳板块");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn);
		assertTrue(BlockManager.currentBlock.titleText.endsWith("-板块联想"));
		CBlockGrid grid = (CBlockGrid) ((CBlockGridColumn) BlockManager.currentBlock).content;
		StartApp.waitFor(() -> GridTest.names(grid).contains("招商银行"));
	}

	@Test
	public void sectorPageOpensTheTappedSectorOfItsGroup() throws Exception {
		steps.registered(true);
		steps.openFromAlert(1000651, "格力电器");
		steps.tap("板块");
		StartApp.waitFor(() -> StartApp.shown(steps.activity).contains("■智能家居"));
		steps.tap("■智能家居");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn);
		CBlockGrid grid = (CBlockGrid) ((CBlockGridColumn) BlockManager.currentBlock).content;
		// The wait allows 8 s for both names; they are compared as a set because their order is
		// not asserted.
		StartApp.waitFor(() -> GridTest.names(grid).size() == 2, 8000);
		assertEquals(Set.of("格力电器", "海康威视"), Set.copyOf(GridTest.names(grid)));
	}

	@Test
	public void sectorAssociationFromTheMenuOpensTheStocksIndustry() throws Exception {
		steps.registered(true);
		steps.openFromAlert(1002594, "比亚迪");
		steps.menu("板块联想");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockGridColumn);
		CBlockGridColumn column = (CBlockGridColumn) BlockManager.currentBlock;
		assertEquals("比亚迪-板块联想", column.titleView.getText().toString());
		StartApp.waitFor(() -> GridTest.names((CBlockGrid) column.content).contains("比亚迪"));
		// 比亚迪 is in no 概念 sector: its group opens empty.
		assertEquals(0, ((List<?>) column.itemGroups.get(2)).size());
		// GridTest.group takes a flat list position, so group 2's packed position is converted
		// first; selecting the empty group still sets selectedGroup.
		GridTest.group(column, column.expandableList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)));
		assertEquals(2, column.selectedGroup);
	}

	@Test
	public void tipPageShowsTwoDatedTipsAndTheFundHoldings() throws Exception {
		steps.registered(true);
		CBlockTip page = page("操盘", p -> p.cancelled);
		List<String> lines = new ArrayList<>();
		for (Object line : (Vector<?>) StartApp.value(page, "tipLines"))
			lines.add(((TipItem) line).text);
		String text = String.join("", lines);
		long ma5 = 0;
		// The 5-day average uses bars 115 to 119; closes summing to 175000 give ma5 35000, which
		// is formatted as 35.00.
		for (int i = 115; i < 120; i++)
			ma5 += stock.bars.get(i).close;
		ma5 /= 5;
		assertEquals("6/07 明日提示", lines.get(0));
		// Prices are in thousandths: a last price of 12345 becomes 12 and 345/10 = 34, which is
		// printed as 12.34.
		assertTrue(text, text.contains(String.format("收盘%d.%02d", stock.last() / 1000, stock.last() % 1000 / 10)));
		assertTrue(text, text.contains(String.format("5日均线%d.%02d", ma5 / 1000, ma5 % 1000 / 10)));
		assertTrue(text.contains("6/06 明日提示"));

		// tipView reads its own reply after the page; the test waits for it before reading the
		// holdings in values.
		StartApp.waitFor(() -> page.tipView.cancelled);
		long[] holding = (long[]) StartApp.value(page.tipView, "values");
		assertEquals(20240331, holding[8]);
		// holding[0] must equal holding[2]*last/1000 after the PackedDecimal round trip, to within
		// a hundred-thousandth.
		assertEquals(new PackedDecimal(holding[2] * stock.last() / 1000).toLong(), holding[0], holding[0] / 100000);
		assertTrue(holding[6] > 0);
	}

	@Test
	public void dragonPageOfAnIndexShowsTheServersReason() throws Exception {
		steps.registered(true);
		// Keys 0, 3 and Enter open the chart of code 1, which is an index; its 龙虎 page gets no
		// data and shows the server's text in emptyText.
		steps.key(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_ENTER);
		CBlockPicCur chart = steps.chart();
		steps.tap("龙虎");
		CBlock page = chart.flipperBlock.currentBlock;
		StartApp.waitFor(() -> page.cancelled);
		assertEquals("上证指数是指数，没有逐单统计。", page.emptyText);
		// Drawing the empty page must also work.
		steps.draw();
	}

	@Test
	public void queuePageOfAnUnpaidUserShowsTheFeaturePageOnceAndRetriesUntilServed() throws Exception {
		// registered(false) is the unpaid case, as the paid switch at the end of this test shows.
		steps.registered(false);
		CommonUtil.maxRows = 1;
		CBlockQuoteL2 page = (CBlockQuoteL2) tab("队列");
		assertTrue(StockSteps.dialog("温馨提示") != null);
		assertTrue(CBlock.serverBusy);
		// The first open shows the dialog, sets the shared CBlock.serverBusy flag, and leaves the
		// page's data model disabled.
		assertFalse(page.dataModel.enabled);
		// Resetting the dialog shadow lets the next check tell whether reopening the tab shows a
		// second dialog.
		ShadowAlertDialog.reset();
		steps.tap("明细");
		steps.tap("队列");
		// The condition never holds, so this only pauses for one second while the page retries.
		StartApp.waitFor(() -> false, 1000);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
		// Indicator 9 is the slot that holds the last price on a served queue page, and it is
		// still 0.
		assertEquals(0, page.dataModel.indicators[9]);

		// Marking the user as paid on the server lets a later retry succeed and fill indicator 9
		// with tick 239's price.
		steps.server.users.find("13912345678").paid = true;
		StartApp.waitFor(() -> page.dataModel.indicators[9] == stock.ticks.get(239).price);
	}
}
