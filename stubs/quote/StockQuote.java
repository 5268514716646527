package quote;

import cn.galvizo.codec.BitReader;
import cn.galvizo.codec.PackedDecimal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the quote server's per-stock trading data, all computed from the market's minute
 * ticks up to its clock (Market.traded): the intraday chart (21305), the quote panel (21101), the
 * level-2 ten levels (21803), the tick-by-tick trades (21503) and the order-size statistics
 * (21901). Each minute is split into trades (sizes and prices from the seed), and the order
 * book is laid out around the last price. Money-flow detail and level-2 data are paid features:
 * a session whose user has not paid gets the reply without them.
 */
final class StockQuote {
	/** Order-size classes by trade amount in yuan: 特大, 大, 中, else 小. */
	static final long HUGE = 1000000, LARGE = 200000, MEDIUM = 40000;
	/** A stock-index future and a Hong Kong stock (markets 4 and 3), priced off the indexes and a stock. */
	static final Map<Integer, Market.Stock> OTHERS = new HashMap<>();
	private static final Map<Integer, List<Trade>> TRADES = new HashMap<>();

	static {
		Market market = new Market(QuoteServer.SEED);
		OTHERS.put(4001406, scaled(market.stock(1), 4001406, "IF1406", 7, 1000));
		OTHERS.put(3000700, scaled(market.stock(600036), 3000700, "腾讯控股", 10, 1));
	}

	/** One trade: its sequence, time (HHmmss), price, shares, orders, side (1 buy, -1 sell). */
	static final class Trade {
		final int sequence, minute, time, price, orders, side;
		final long volume;

		Trade(int sequence, int minute, int time, int price, long volume, int orders, int side) {
			this.sequence = sequence;
			this.minute = minute;
			this.time = time;
			this.price = price;
			this.volume = volume;
			this.orders = orders;
			this.side = side;
		}

		long amount() {
			return volume * price / 1000;
		}

		/** 0 特大, 1 大, 2 中, 3 小. */
		int size() {
			return amount() >= HUGE ? 0 : amount() >= LARGE ? 1 : amount() >= MEDIUM ? 2 : 3;
		}
	}

	/** The trading day of a stock so far: the ticks traded and their open, high, low, last and totals. */
	static final class Day {
		final Market.Stock stock;
		final List<Market.Tick> ticks;
		final List<Trade> trades = new ArrayList<>();
		final int open, prevClose, precision;
		int high, low, last;
		long volume, turnover;

		Day(Market market, Market.Stock stock) {
			this.stock = stock;
			ticks = stock.ticks.subList(0, Math.max(1, Math.min(market.traded, stock.ticks.size())));
			open = high = low = stock.today().open;
			prevClose = stock.prevClose();
			for (Market.Tick tick : ticks) {
				high = Math.max(high, tick.price);
				low = Math.min(low, tick.price);
				last = tick.price;
				volume += tick.volume;
				turnover += tick.volume * tick.price;
			}
			for (Trade trade : trades(stock))
				if (trade.minute < ticks.size())
					trades.add(trade);
			int unit = 10;
			for (Market.Tick tick : ticks)
				if (tick.price % 10 != 0)
					unit = 1;
			precision = open % 10 == 0 && prevClose % 10 == 0 ? unit : 1;
		}

		boolean complete() {
			return ticks.size() == stock.ticks.size();
		}

		int time() {
			return ticks.get(ticks.size() - 1).time * 100;
		}

		Trade lastTrade() {
			return trades.get(trades.size() - 1);
		}
	}

	/** The stock of that code in the market or among the other instruments, or null. */
	static Market.Stock stock(QuoteServer.Request request, int code) {
		Market.Stock stock = request.server.market.stock(code);
		return stock != null ? stock : OTHERS.get(code);
	}

	static boolean paid(QuoteServer.Request request) {
		Users.User user = request.user();
		return user != null && user.paid;
	}

	/**
	 * Intraday chart: int code, byte line style (not 0 until the client has the header), byte
	 * mode, int high, int low, int packed volume, int packed amount, int net flow, short rows held.
	 * The reply is int code and a flag byte: 0x04 rows follow, 0x08 with int previous close and
	 * str name, 0x20 with an info-mine marker for the push message on the stock (int HHmm of the minute
	 * that moved most, long message id), 0x40 without the
	 * money-flow section. Then bits: precision, high and low against the
	 * previous close, the volume and amount against the client's, and the rows from the last one
	 * the client holds (minute delta, price, average, volume), then the money-flow rows (minute
	 * delta, net flow in 10,000 yuan and the net inflow of the four order sizes in yuan, running
	 * totals). An unknown code, or a client that holds the whole of a complete day, gets flag 0x10
	 * alone: nothing more will come.
	 */
	static void intraday(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		int code = in.readInt();
		byte lineStyle = in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		PackedDecimal volume = new PackedDecimal(), amount = new PackedDecimal();
		volume.setPacked(in.readInt());
		amount.setPacked(in.readInt());
		in.readInt();
		int held = in.readShort();
		out.writeInt(code);
		Market.Stock stock = stock(request, code);
		if (stock == null) {
			out.writeByte(0x10);
			return;
		}
		Day day = new Day(request.server.market, stock);
		if (day.complete() && held >= day.ticks.size()) {
			out.writeByte(0x10);
			return;
		}
		News.Push push = request.server.news.latest();
		boolean marker = push != null && push.code == code;
		out.writeByte(0x04 | (lineStyle != 0 ? 0x08 : 0) | (marker ? 0x20 : 0) | (paid(request) ? 0 : 0x40));
		if (lineStyle != 0) {
			out.writeInt(day.prevClose);
			QuoteServer.writeString(out, stock.name);
		}
		if (marker) {
			int moved = 0;
			for (int i = 1, most = -1; i < day.ticks.size(); i++)
				if (Math.abs(day.ticks.get(i).price - day.ticks.get(i - 1).price) > most) {
					most = Math.abs(day.ticks.get(i).price - day.ticks.get(i - 1).price);
					moved = i;
				}
			out.writeInt(day.ticks.get(moved).time);
			out.writeLong(push.id);
		}
		int unit = day.precision;
		BitWriter bits = new BitWriter();
		bits.writeBits(1, unit == 10 ? 1 : 0);
		bits.writeBits(1, 1).writeValue(BitReader.LIMIT_LOW, day.high / unit, day.prevClose / unit);
		bits.writeBits(1, 1).writeValue(BitReader.LIMIT_LOW, day.low / unit, day.prevClose / unit);
		bits.writeBits(1, 1).writeValue(BitReader.VOLUME_PACKED, day.volume, volume.toLong());
		bits.writeValue(BitReader.AMOUNT_PACKED, day.turnover, amount.toLong());
		int from = Math.min(Math.max(0, held - 1), day.ticks.size() - 1);
		bits.writeNumber(BitReader.ITEM_COUNT, day.ticks.size() - from);
		bits.writeBits(1, 0);
		long shares = 0, value = 0;
		int time = 0, price = 0, average = 0;
		for (int i = 0; i < day.ticks.size(); i++) {
			Market.Tick tick = day.ticks.get(i);
			shares += tick.volume;
			value += tick.volume * tick.price;
			int avg = (int) (value / shares / unit);
			if (i >= from) {
				bits.writeNumber(BitReader.TIME_DELTA, minutes(tick.time) - time);
				if (i == from) {
					bits.writeNumber(BitReader.PRICE_OPEN_DELTA, tick.price / unit);
					bits.writeValue(BitReader.PRICE_DELTA, avg, tick.price / unit);
				} else {
					bits.writeValue(BitReader.PRICE_DELTA, tick.price / unit, price);
					bits.writeValue(BitReader.PRICE_DELTA, avg, average);
				}
				bits.writeNumber(BitReader.MINUTE_PACKED, tick.volume);
				time = minutes(tick.time);
				price = tick.price / unit;
				average = avg;
			}
		}
		if (paid(request)) {
			long[][] flows = flows(day);
			bits.writeNumber(BitReader.ITEM_COUNT, day.ticks.size() - from);
			time = 0;
			for (int i = from; i < day.ticks.size(); i++) {
				bits.writeNumber(BitReader.TIME_DELTA, minutes(day.ticks.get(i).time) - time);
				time = minutes(day.ticks.get(i).time);
				for (int j = 0; j < 5; j++)
					if (i == from)
						bits.writeNumber(BitReader.AMOUNT_PACKED, flows[i][j]);
					else
						bits.writeValue(BitReader.PACKED_DELTA, flows[i][j], flows[i - 1][j]);
			}
		}
		out.write(bits.toByteArray());
	}

	/**
	 * Money flow per minute as running totals: [0] the net inflow of all trades in 10,000 yuan,
	 * [1..4] the net inflow (buys less sells) of 特大, 大, 中 and 小 orders in yuan.
	 */
	static long[][] flows(Day day) {
		long[][] flows = new long[day.ticks.size()][5];
		long[] total = new long[5];
		int t = 0;
		for (int i = 0; i < flows.length; i++) {
			for (; t < day.trades.size() && day.trades.get(t).minute == i; t++) {
				Trade trade = day.trades.get(t);
				total[1 + trade.size()] += trade.side * trade.amount();
			}
			for (int j = 1; j < 5; j++)
				flows[i][j] = total[j];
			flows[i][0] = (total[1] + total[2] + total[3] + total[4]) / 10000;
		}
		return flows;
	}

	/**
	 * Quote panel: int code, int header time and int update counter from the last reply, byte 3.
	 * The reply is int code and a flag byte (0 when the counter is current): 2 a header (int
	 * HHmmss, int previous close, str name, then bits: float shares, 5-day average volume and the
	 * previous 4 days' volume; for a future, flag 32 and its limit, settlement prices and open
	 * interest instead), 4 the snapshot (int counter, then bits: time, open, high, low, last, the
	 * volume and amount, the ten levels a side, or 5 for a future and a Hong Kong stock, or for an
	 * index the volume, amount and the rising, flat and falling stocks of its market (flag 8), then
	 * the sell volume, the last trade's volume and side).
	 */
	static void quote(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		int code = in.readInt();
		int headerTime = in.readInt();
		int counter = in.readInt();
		out.writeInt(code);
		Market.Stock stock = stock(request, code);
		if (stock == null) {
			out.writeByte(0);
			return;
		}
		Day day = new Day(request.server.market, stock);
		if (headerTime != 0 && counter == day.ticks.size()) {
			out.writeByte(0);
			return;
		}
		boolean future = code / 1000000 == 4, index = stock.isIndex();
		out.writeByte(4 | (headerTime == 0 ? 2 : 0) | (index ? 8 : 0) | (future ? 32 : 0));
		int unit = day.precision;
		StockInfo.Figures figures = StockInfo.figures(stock);
		BitWriter bits = new BitWriter();
		if (headerTime == 0) {
			out.writeInt(day.time());
			out.writeInt(day.prevClose);
			QuoteServer.writeString(out, stock.name);
		}
		out.writeInt(day.ticks.size());
		long before = 0;
		for (int i = stock.bars.size() - 5; i < stock.bars.size() - 1; i++)
			before += stock.bars.get(i).volume;
		if (headerTime == 0) {
			if (future) {
				int limit = day.prevClose / 10;
				bits.writeValue(BitReader.PRICE, day.prevClose + limit, day.prevClose);
				bits.writeValue(BitReader.PRICE, day.prevClose - limit, day.prevClose);
				bits.writeValue(BitReader.PRICE, day.prevClose, day.prevClose);
				bits.writeValue(BitReader.PRICE, (int) (day.turnover / day.volume), day.prevClose);
				bits.writeNumber(BitReader.VOLUME, (before + stock.bars.get(stock.bars.size() - 6).volume) / 5);
				bits.writeNumber(BitReader.AMOUNT, before);
				bits.writeNumber(BitReader.LONG_VALUE, stock.bars.get(stock.bars.size() - 2).volume / 10);
			} else {
				bits.writeNumber(BitReader.AMOUNT, figures != null ? figures.floating : 0);
				bits.writeNumber(BitReader.VOLUME, (before + stock.bars.get(stock.bars.size() - 6).volume) / 5);
				bits.writeNumber(BitReader.AMOUNT, before);
			}
		}
		bits.writeBits(1, 0).writeBits(1, 1).writeBits(1, unit == 10 ? 1 : 0);
		bits.writeBits(18, day.time());
		bits.writeValue(BitReader.PRICE, day.open / unit, day.prevClose / unit);
		bits.writeValue(BitReader.PRICE_DELTA, day.high / unit, day.open / unit);
		bits.writeValue(BitReader.PRICE_DELTA, day.open / unit, day.low / unit);
		bits.writeValue(BitReader.PRICE_DELTA, day.last / unit, day.low / unit);
		long turnover = future ? day.turnover / 1000 : day.turnover;
		long sold = 0;
		for (Trade trade : day.trades)
			if (trade.side < 0)
				sold += trade.volume;
		if (index) {
			bits.writeBits(1, 1);
			bits.writeNumber(BitReader.VOLUME, day.volume);
			bits.writeNumber(BitReader.AMOUNT, turnover);
			int[] moves = new int[3];
			for (Market.Stock other : request.server.market.stocks())
				if (!other.isIndex() && other.code / 1000000 == code / 1000000) {
					int last = new Day(request.server.market, other).last;
					moves[last > other.prevClose() ? 0 : last == other.prevClose() ? 1 : 2]++;
				}
			bits.writeBits(1, 1);
			for (int count : moves)
				bits.writeNumber(BitReader.COUNT, count);
			sold = 0;
		} else {
			bits.writeBits(1, 0);
			bits.writeNumber(BitReader.VOLUME, day.volume);
			bits.writeValue(BitReader.AMOUNT, turnover,
					(long) ((day.high / unit + day.low / unit) / 2) * day.volume * unit);
			bits.writeBits(1, 1);
			boolean five = future || code / 1000000 == 3 || code / 1000000 == 5;
			bits.writeBits(1, five ? 1 : 0);
			int[] prices = new int[20];
			long[] volumes = new long[20];
			book(day, prices, volumes);
			int previous = day.last / unit;
			for (int i = five ? 5 : 0; i < (five ? 15 : 20); i++) {
				bits.writeValue(BitReader.PRICE, prices[i] / unit, previous);
				bits.writeNumber(BitReader.VOLUME, volumes[i]);
				previous = prices[i] / unit;
			}
		}
		bits.writeNumber(BitReader.VOLUME, sold);
		bits.writeNumber(BitReader.VOLUME_DELTA, index ? day.ticks.get(day.ticks.size() - 1).volume : day.lastTrade().volume);
		bits.writeBits(2, index ? 1 : day.lastTrade().side + 1);
		if (future) {
			long held = stock.bars.get(stock.bars.size() - 2).volume / 10, added = day.volume / 50;
			int spot = new Day(request.server.market, request.server.market.stock(1)).last * 7 / 1000;
			bits.writeNumber(BitReader.LONG_VALUE, day.lastTrade().volume / 2);
			bits.writeNumber(BitReader.LONG_VALUE, added);
			bits.writeNumber(BitReader.LONG_VALUE, held + added);
			bits.writeNumber(BitReader.LONG_VALUE, (day.last - spot) * 10000L / spot);
			bits.writeNumber(BitReader.LONG_VALUE, day.last - spot);
		}
		if (code / 1000000 == 3 || code / 1000000 == 5)
			bits.writeValue(BitReader.PRICE, day.last / unit, day.prevClose / unit);
		out.write(bits.toByteArray());
	}

	/**
	 * The order book around the last price, lowest price first: slots 0..9 the bids (买十..买一,
	 * the best bid being the last price), 10..19 the asks (卖一..卖十), one tick apart; the volume
	 * at each level follows from the seed, the stock and the minute.
	 */
	static void book(Day day, int[] prices, long[] volumes) {
		int tick = day.precision == 10 ? 10 : 1;
		Random random = new Random(QuoteServer.SEED + day.stock.code * 31L + day.ticks.size());
		long lot = Math.max(100, day.volume / day.ticks.size() / 20 / 100 * 100);
		for (int i = 0; i < 20; i++) {
			prices[i] = day.last + (i - 9) * tick;
			volumes[i] = lot * (1 + random.nextInt(8));
		}
	}

	/**
	 * Level-2 ten levels: int code, int 0. The reply is int code and a status byte: 0x40 when the
	 * session's user has not paid (nothing follows), 0 for an index or an unknown code, else 0x02
	 * with int previous close and str name, 0x08 the order queues follow; then int update
	 * counter, int 10 x (int price, long shares) from 买十 to 买一, int 10 x the same from 卖一 to
	 * 卖十, and the first orders queued at the best bid and the best ask, 50 at most (int count,
	 * count x int shares).
	 */
	static void level2(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		out.writeInt(code);
		Market.Stock stock = stock(request, code);
		if (!paid(request)) {
			out.writeByte(0x40);
			return;
		}
		if (stock == null || stock.isIndex()) {
			out.writeByte(0);
			return;
		}
		Day day = new Day(request.server.market, stock);
		out.writeByte(0x02 | 0x08);
		out.writeInt(day.prevClose);
		QuoteServer.writeString(out, stock.name);
		out.writeInt(day.ticks.size());
		int[] prices = new int[20];
		long[] volumes = new long[20];
		book(day, prices, volumes);
		for (int side = 0; side < 2; side++) {
			out.writeInt(10);
			for (int i = side * 10; i < side * 10 + 10; i++) {
				out.writeInt(prices[i]);
				out.writeLong(volumes[i]);
			}
		}
		Random random = new Random(QuoteServer.SEED + code + day.ticks.size());
		for (int level : new int[] { 9, 10 }) {
			List<Integer> orders = new ArrayList<>();
			for (long left = volumes[level]; left > 0 && orders.size() < 50;) {
				long order = Math.min(left, 100 * (1 + random.nextInt(40)));
				orders.add((int) order);
				left -= order;
			}
			out.writeInt(orders.size());
			for (int order : orders)
				out.writeInt(order);
		}
	}

	/**
	 * Tick-by-tick trades: int code, byte 1 for the first request (the reply then carries int
	 * previous close and str name, flag 8), int the last sequence the client has (0 for none),
	 * short count. The reply is int code and a flag byte: 1 alone when the client has every trade
	 * of a complete day (no more will come), else 2 trades follow;
	 * then bits: the sequence of the last trade sent, a bit set when the list replaces the
	 * client's (the latest count trades, when more than count came after its sequence), the
	 * precision bit, the count and each
	 * trade (time, price, orders, shares, side; times and prices as deltas after the first).
	 */
	static void trades(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		int code = in.readInt();
		byte header = in.readByte();
		int sequence = in.readInt();
		int count = in.readShort();
		out.writeInt(code);
		Market.Stock stock = stock(request, code);
		if (stock == null) {
			out.writeByte(1);
			return;
		}
		Day day = new Day(request.server.market, stock);
		List<Trade> trades = day.trades;
		int from = Math.max(Math.min(sequence, trades.size()), trades.size() - count), to = trades.size();
		if (day.complete() && sequence == trades.size()) {
			out.writeByte(1);
			return;
		}
		out.writeByte(2 | (header != 0 ? 8 : 0));
		if (header != 0) {
			out.writeInt(day.prevClose);
			QuoteServer.writeString(out, stock.name);
		}
		int unit = day.precision;
		BitWriter bits = new BitWriter();
		bits.writeNumber(BitReader.SPEC_SEQUENCE, to > from ? trades.get(to - 1).sequence : sequence);
		bits.writeBits(1, from > sequence ? 1 : 0).writeBits(1, unit == 10 ? 1 : 0);
		bits.writeNumber(BitReader.SPEC_COUNT, to - from);
		boolean future = code / 1000000 == 4;
		long interest = 0;
		for (int i = 0; i < to; i++) {
			Trade trade = trades.get(i);
			long opened = trade.side > 0 ? trade.volume / 2 : -trade.volume / 3;
			if (i < from) {
				interest += opened;
				continue;
			}
			if (i == from) {
				bits.writeBits(18, trade.time);
				bits.writeNumber(BitReader.SPEC_FIRST_QUANTITY, trade.price / unit);
			} else {
				bits.writeNumber(BitReader.SPEC_TIME_DELTA, seconds(trade.time) - seconds(trades.get(i - 1).time));
				bits.writeValue(BitReader.SPEC_QUANTITY_DELTA, trade.price / unit, trades.get(i - 1).price / unit);
			}
			if (!future) {
				bits.writeNumber(BitReader.SPEC_DIRECTION, trade.orders);
				bits.writeNumber(BitReader.SPEC_TIME, trade.volume);
				bits.writeBits(2, trade.side + 1);
			} else {
				bits.writeNumber(BitReader.SPEC_DETAIL_TIME, trade.volume);
				bits.writeBits(2, trade.side + 1);
				if (i == from) {
					bits.writeNumber(BitReader.SPEC_DETAIL_SEQUENCE, interest);
					bits.writeNumber(BitReader.SPEC_DETAIL_SEQUENCE, interest + opened);
				} else
					bits.writeValue(BitReader.SPEC_DETAIL_SEQUENCE, interest + opened, interest);
				interest += opened;
			}
		}
		out.write(bits.toByteArray());
	}

	/**
	 * Order-size statistics: int code, int the trade count the client has, byte 0. The reply is
	 * int code and a flag byte: 0x40 with str the reason for an unknown code or an index; else 2
	 * (str name) and 4 (int trade count), then for the buys and then the sells: int trades, long
	 * amount and long x 4 the amounts of 小, 中, 大 and 特大 orders, in yuan.
	 */
	static void orderSizes(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		out.writeInt(code);
		Market.Stock stock = stock(request, code);
		if (stock == null || stock.isIndex()) {
			out.writeByte(0x40);
			QuoteServer.writeString(out, stock == null ? "代码" + code + "不存在。" : stock.name + "是指数，没有逐单统计。");
			return;
		}
		Day day = new Day(request.server.market, stock);
		out.writeByte(2 | 4);
		QuoteServer.writeString(out, stock.name);
		out.writeInt(day.trades.size());
		for (int side : new int[] { 1, -1 }) {
			int trades = 0;
			long amount = 0;
			long[] sizes = new long[4];
			for (Trade trade : day.trades)
				if (trade.side == side) {
					trades++;
					amount += trade.amount();
					sizes[3 - trade.size()] += trade.amount();
				}
			out.writeInt(trades);
			out.writeLong(amount);
			for (long size : sizes)
				out.writeLong(size);
		}
	}

	/** Every trade of the stock's day: each minute split into 8 to 20 trades whose shares add up to the minute's. */
	static synchronized List<Trade> trades(Market.Stock stock) {
		List<Trade> trades = TRADES.get(stock.code);
		if (trades != null)
			return trades;
		trades = new ArrayList<>();
		int step = stock.ticks.get(0).price % 10 == 0 ? 10 : 1, previous = stock.today().open;
		for (int m = 0; m < stock.ticks.size(); m++) {
			Market.Tick tick = stock.ticks.get(m);
			Random random = new Random(QuoteServer.SEED * 7 + stock.code * 1000L + m);
			int n = 8 + random.nextInt(13);
			double[] weights = new double[n];
			double sum = 0;
			for (int i = 0; i < n; i++)
				sum += weights[i] = Math.exp(random.nextGaussian() * 1.5);
			int[] seconds = new int[n];
			for (int i = 0; i < n; i++)
				seconds[i] = random.nextInt(60);
			java.util.Arrays.sort(seconds);
			long left = tick.volume;
			int start = minutes(tick.time) - 1;
			for (int i = 0; i < n; i++) {
				long shares = i == n - 1 ? left : Math.min(left, Math.max(100, Math.round(tick.volume * weights[i] / sum / 100) * 100));
				if (shares <= 0)
					continue;
				left -= shares;
				int price = i == n - 1 ? tick.price : tick.price + step * (random.nextInt(3) - 1);
				int side = price > previous ? 1 : price < previous ? -1 : random.nextBoolean() ? 1 : -1;
				trades.add(new Trade(trades.size() + 1, m, (start / 60 * 100 + start % 60) * 100 + seconds[i],
						price, shares, 1 + random.nextInt(5), side));
				previous = price;
			}
		}
		TRADES.put(stock.code, trades);
		return trades;
	}

	/** A copy of a stock under another code and name, its prices times factor / divisor. */
	private static Market.Stock scaled(Market.Stock from, int code, String name, int factor, int divisor) {
		Market.Stock stock = new Market.Stock(code, name);
		for (Market.Bar bar : from.bars)
			stock.bars.add(new Market.Bar(bar.date, bar.open * factor / divisor, bar.high * factor / divisor,
					bar.low * factor / divisor, bar.close * factor / divisor, bar.volume / divisor, bar.amount * factor / divisor / divisor));
		for (Market.Tick tick : from.ticks)
			stock.ticks.add(new Market.Tick(tick.time, tick.price * factor / divisor, tick.volume / divisor,
					tick.amount * factor / divisor / divisor));
		return stock;
	}

	/** Minutes since midnight of a time HHmm. */
	static int minutes(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	static int seconds(int hhmmss) {
		return hhmmss / 10000 * 3600 + hhmmss / 100 % 100 * 60 + hhmmss % 100;
	}
}
