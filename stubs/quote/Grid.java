package quote;

import cn.galvizo.codec.BitReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the quote server's lists: the quote grid (21405) and its level-2 "主力统计" form
 * (22005). A list is a market of the market's stocks, an index, sector, open-fund or index-futures
 * list, the members of a named sector, or the codes the app sends (watchlist, recently viewed);
 * its rows are sorted by the requested field and cut to the requested page, and written in the
 * bit-packed form cn.galvizo.ui.CBlockGrid.readData reads. The sectors are StockInfo's; their
 * indexes, open funds and futures are computed from the market's stocks and indexes.
 */
final class Grid {
	/** The list version the server stamps its replies with; a client sending it back gets no static data again. */
	static final int STAMP = Market.DATE % 100000;
	private static final int[] SMALL = BitReader.FIELD_COUNT, PRICE = BitReader.FIELD_PRICE, LARGE = BitReader.FIELD_AMOUNT;

	/** Open funds: code, name, net value at the first bar in thousandths, the stocks it holds. */
	private static final Object[][] FUNDS = { { 519001, "稳健成长", 1000, new int[] { 600036, 601318, 600519 } },
			{ 1161005, "深证精选", 2000, new int[] { 1000858, 1000651, 1002415 } } };
	/** Index futures on 上证指数: code 4 + yymm, premium on the index in tenths of a percent. */
	private static final int[][] FUTURES = { { 4001206, 2 }, { 4001207, 5 }, { 4001209, 9 }, { 4001212, 14 } };

	/** One row of a list: the values the grid shows, in the app's units (amounts in thousandths of a yuan, a future's in yuan). */
	static final class Row {
		int code, market, precision = 10, prevClose, base, last, average, ratio, rate, rate5, amplitude;
		int buyDays, rise10, rise20, currentOi;
		long volume, amount, dayBuyIn, fiveDayBuyIn, dailyOi, openInterest, basisRate, basis, prevSettle, settle;
		String name;

		/** The value of a sort field, as cn.galvizo.data.StockData.getField gives it. */
		long field(int key) {
			switch (key) {
			case 2: return last;
			case 5: return volume;
			case 6: return amount;
			case 12: return currentOi;
			case 13: return dailyOi;
			case 14: return openInterest;
			case 16: return settle;
			case 17: return prevSettle;
			case 18: return basis;
			case 19: return basisRate;
			case 20: return dayBuyIn;
			case 21: return fiveDayBuyIn;
			case 22: return buyDays;
			case 24: return rise10;
			case 25: return rise20;
			case 40: return ratio;
			case 41: return last - (code / 1000000 == 4 ? prevSettle : prevClose);
			case 42: return percent(last, code / 1000000 == 4 ? prevSettle : prevClose);
			case 46: return amplitude;
			case 48: return percent(last, average);
			case 91: return rate;
			case 92: return rate5;
			case 93: return percent(last, base);
			default: return 0;
			}
		}
	}

	/**
	 * 21405/22005: int list version, byte list type, [str sector name when the type is negative],
	 * byte sort slot, byte sort field (negative: ascending), byte page size, short page offset,
	 * short n, n x int code (the list, for the watchlist and recent list), byte m, m x int code
	 * (rows the app holds). The reply is byte 1, then bits: 2 data type, 18 list version, the
	 * total, the row count and the rows.
	 */
	static void grid(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		int version = in.readInt();
		byte type = in.readByte();
		String title = type < 0 ? QuoteServer.readString(in) : "";
		in.readByte();
		byte key = in.readByte();
		int pageSize = in.readByte() & 0xff;
		int offset = in.readShort();
		int[] ids = new int[in.readShort()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = in.readInt();
		Set<Integer> held = new HashSet<>();
		for (int i = in.readByte(); i > 0; i--)
			held.add(in.readInt());
		List<Row> rows = list(request.server.market, type, title, ids);
		if (key != 0)
			rows.sort(Comparator.comparingLong((Row row) -> row.field(Math.abs(key)) * -Integer.signum(key)));
		if (ids.length > 0)
			pageSize = ids.length;
		List<Row> page = rows.subList(Math.min(offset, rows.size()), Math.min(offset + pageSize, rows.size()));
		boolean level2 = request.code == 22005;
		int dataType = type == 19 ? 3 : type == 17 ? 2 : type >= 14 && type <= 18 ? 1 : 0;
		BitWriter bits = new BitWriter().writeBits(2, dataType).writeBits(18, STAMP)
				.writeNumber(SMALL, rows.size()).writeNumber(SMALL, page.size());
		for (Row row : page) {
			bits.writeBits(32, row.code).writeNumber(LARGE, 0);
			if (type == 18)
				bits.writeBits(16, row.market);
			int p = row.precision;
			boolean full = version != STAMP || !held.contains(row.code);
			bits.writeBits(1, p == 10 ? 1 : 0).writeBits(1, full ? 1 : 0);
			if (full) {
				bits.writeNumber(PRICE, row.prevClose);
				if (dataType <= 1)
					bits.writeValue(PRICE, row.base / p, row.prevClose / p);
				bits.writeNumber(SMALL, row.name.length());
				for (char c : row.name.toCharArray())
					bits.writeBits(16, c);
			}
			int base = row.prevClose / p;
			if (!level2 && dataType == 1) {
				bits.writeValue(PRICE, row.last / p, base).writeNumber(SMALL, row.rate)
						.writeNumber(SMALL, row.rate5);
				continue;
			}
			bits.writeValue(PRICE, row.average / p, base)
					.writeValue(PRICE, row.last / p, row.average / p);
			if (level2) {
				bits.writeNumber(SMALL, row.rate5).writeNumber(LARGE, row.dayBuyIn * p)
						.writeNumber(LARGE, row.fiveDayBuyIn * p).writeNumber(SMALL, row.buyDays)
						.writeNumber(SMALL, row.rise10).writeNumber(SMALL, row.rise20);
			} else if (dataType == 3) {
				bits.writeNumber(LARGE, row.volume).writeNumber(LARGE, row.amount);
				for (long value : new long[] { row.currentOi, row.dailyOi, row.openInterest, row.basisRate, row.basis,
						row.prevSettle, row.settle })
					bits.writeNumber(LARGE, value);
			} else {
				bits.writeNumber(LARGE, row.volume).writeNumber(LARGE, row.amount)
						.writeNumber(SMALL, row.ratio).writeNumber(SMALL, row.rate)
						.writeNumber(SMALL, row.amplitude);
				if (dataType == 0)
					bits.writeNumber(SMALL, row.rate5);
			}
		}
		out.writeByte(1);
		out.write(bits.toByteArray());
	}

	/** The rows of a list in its own order: the codes sent, or those of the list type. */
	static List<Row> list(Market market, int type, String title, int[] ids) {
		List<Row> rows = new ArrayList<>();
		for (int id : ids) {
			Row row = row(market, id);
			if (row != null)
				rows.add(row);
		}
		if (type == 12 || type == 13)
			return rows;
		for (Market.Stock stock : market.stocks()) {
			int code = stock.code % 1000000;
			boolean sh = stock.code < 1000000;
			if (stock.isIndex() ? type == 11
					: type == 0 || type == 1 && sh || type == 3 && !sh || type == 9 && !sh && code / 1000 == 2
							|| type < 0 && title.equals("创业板") && !sh && code / 1000 == 300
							|| type < 0 && Arrays.stream(StockInfo.members(title)).anyMatch(member -> member == stock.code))
				rows.add(stock(stock));
		}
		for (Object[] sector : StockInfo.SECTORS)
			if (type == 18 || type == StockInfo.type((Integer) sector[0]))
				rows.add(row(market, (Integer) sector[0]));
		for (Object[] fund : FUNDS)
			if (type == 17)
				rows.add(row(market, (Integer) fund[0]));
		for (int[] future : FUTURES)
			if (type == 19)
				rows.add(row(market, future[0]));
		return rows;
	}

	/** The row of any code the server knows (index, stock, sector, fund, future), or null. */
	static Row row(Market market, int code) {
		if (market.stock(code) != null)
			return stock(market.stock(code));
		for (Object[] sector : StockInfo.SECTORS)
			if ((Integer) sector[0] == code) {
				Row row = basket(market, code, (String) sector[1], 1000000, (int[]) sector[2]);
				row.market = StockInfo.type(code);
				return row;
			}
		for (Object[] fund : FUNDS)
			if ((Integer) fund[0] == code)
				return basket(market, code, (String) fund[1], (Integer) fund[2], (int[]) fund[3]);
		for (int[] future : FUTURES)
			if (future[0] == code)
				return future(market.stock(1), future[0], future[1]);
		return null;
	}

	private static Row stock(Market.Stock stock) {
		List<Market.Bar> bars = stock.bars;
		int n = bars.size();
		Market.Bar today = stock.today();
		long all = 0, five = 0;
		for (Market.Bar bar : bars)
			all += bar.volume;
		for (int i = n - 5; i < n; i++)
			five += bars.get(i).volume;
		long floating = all / n * 100;
		Row row = new Row();
		row.code = stock.code;
		row.name = stock.name;
		row.precision = stock.isIndex() ? 1 : 10;
		row.prevClose = stock.prevClose();
		row.base = bars.get(n - 6).close;
		row.last = today.close;
		row.average = (int) (today.amount * 1000 / today.volume) / row.precision * row.precision;
		row.volume = today.volume;
		row.amount = today.amount * 1000;
		row.ratio = (int) (today.volume * 100 * 5 / (five - today.volume + bars.get(n - 6).volume));
		row.rate = (int) (today.volume * 10000 / floating);
		row.rate5 = (int) (five * 10000 / floating);
		row.amplitude = (int) ((today.high - today.low) * 10000L / row.prevClose);
		for (int i = n - 1; i >= n - 20; i--) {
			long flow = inflow(bars.get(i));
			if (i == n - 1)
				row.dayBuyIn = flow;
			if (i >= n - 5)
				row.fiveDayBuyIn += flow;
			if (flow > 0 && row.buyDays == n - 1 - i)
				row.buyDays++;
			if (flow > 0 && i >= n - 10)
				row.rise10++;
			if (flow > 0)
				row.rise20++;
		}
		return row;
	}

	/** A day's net buying: its amount weighted by where the close stands against the open in the day's range. */
	private static long inflow(Market.Bar bar) {
		return bar.high == bar.low ? 0 : bar.amount * (bar.close - bar.open) / (bar.high - bar.low);
	}

	/** A sector index or fund net value: start times the mean growth of its members since the first bar. */
	private static Row basket(Market market, int code, String name, int start, int[] members) {
		Row row = new Row();
		row.code = code;
		row.name = name;
		row.precision = 1;
		int n = Market.DAYS;
		double[] growth = new double[3];
		int[] days = { n - 2, n - 6, n - 1 };
		for (int member : members) {
			Row stock = stock(market.stock(member));
			for (int d = 0; d < 3; d++)
				growth[d] += (double) market.stock(member).bars.get(days[d]).close
						/ market.stock(member).bars.get(0).close / members.length;
			row.volume += stock.volume;
			row.amount += stock.amount;
			row.rate += stock.rate / members.length;
			row.rate5 += stock.rate5 / members.length;
			row.dayBuyIn += stock.dayBuyIn;
			row.fiveDayBuyIn += stock.fiveDayBuyIn;
			row.buyDays = Math.max(row.buyDays, stock.buyDays);
			row.rise10 = Math.max(row.rise10, stock.rise10);
			row.rise20 = Math.max(row.rise20, stock.rise20);
		}
		row.prevClose = (int) Math.round(start * growth[0]);
		row.base = (int) Math.round(start * growth[1]);
		row.last = row.average = (int) Math.round(start * growth[2]);
		return row;
	}

	/** A future on the index, in tenths of a point, priced at a premium over the index. */
	private static Row future(Market.Stock index, int code, int premium) {
		Row row = new Row();
		row.code = code;
		row.name = "IF" + code % 10000;
		row.precision = 1;
		int spot = index.last() / 100;
		row.last = index.last() / 100 * (1000 + premium) / 1000;
		row.prevSettle = row.prevClose = index.prevClose() / 100 * (1000 + premium) / 1000;
		row.average = (int) (index.today().amount * 10 / index.today().volume * (1000 + premium) / 1000);
		row.settle = row.average;
		row.base = row.prevClose;
		row.basis = row.last - spot;
		row.basisRate = row.basis * 10000 / spot;
		row.volume = index.today().volume / 1000000 / premium;
		row.amount = row.volume * row.last * 30;
		List<Market.Tick> ticks = index.ticks;
		row.currentOi = (int) (ticks.get(ticks.size() - 1).volume % 100) - 50;
		row.openInterest = index.bars.get(Market.DAYS - 2).volume / 10000 / premium;
		row.dailyOi = row.openInterest * (row.last - row.prevSettle) / row.prevSettle;
		return row;
	}

	private static int percent(long value, long base) {
		return base <= 0 || value <= 0 ? 0 : (int) ((100000L * (value - base) / base + (value > base ? 5 : -5)) / 10);
	}
}
