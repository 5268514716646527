package quote;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the quote server's market data: the Shanghai and Shenzhen composite indexes and
 * twenty-two stocks of both markets on one trading day, each with its minute ticks and daily bars,
 * generated from a seed. Codes are market * 1000000 + code as the app's lists hold them (1 is
 * 000001 上证指数, 1399001 is 399001 深证成指); prices are in thousandths of a yuan (of a point for
 * an index), volumes in shares, amounts in yuan.
 */
public final class Market {
	/** The trading day the market holds (yyyyMMdd) and the time of its last tick (HHmmss). */
	public static final int DATE = 20240607, TIME = 150000;
	/** Minutes of a trading day: 9:31..11:30 and 13:01..15:00. */
	public static final int MINUTES = 240;
	/** Daily bars of each stock, the last one being the trading day. */
	public static final int DAYS = 120;

	private static final Object[][] TABLE = {
			{ 1, "上证指数", 3050000 }, { 1399001, "深证成指", 9350000 },
			{ 600000, "浦发银行", 7200 }, { 600036, "招商银行", 33500 }, { 600519, "贵州茅台", 1650000 },
			{ 601318, "中国平安", 42800 }, { 600028, "中国石化", 6350 }, { 601988, "中国银行", 4420 },
			{ 1000001, "平安银行", 10350 }, { 1000002, "万科Ａ", 7150 }, { 1000858, "五粮液", 148500 },
			{ 1000651, "格力电器", 40200 }, { 1002415, "海康威视", 31600 }, { 1300059, "东方财富", 13250 },
			{ 600030, "中信证券", 21500 }, { 600104, "上汽集团", 14800 }, { 600276, "恒瑞医药", 44200 },
			{ 600900, "长江电力", 22600 }, { 601166, "兴业银行", 17300 }, { 1000063, "中兴通讯", 26900 },
			{ 1000333, "美的集团", 58100 }, { 1000725, "京东方Ａ", 4010 }, { 1002594, "比亚迪", 231000 },
			{ 1300750, "宁德时代", 186000 } };

	/** One minute of the trading day: its time (HHmm), last price, volume and amount. */
	public static final class Tick {
		public final int time, price;
		public final long volume, amount;

		Tick(int time, int price, long volume, long amount) {
			this.time = time;
			this.price = price;
			this.volume = volume;
			this.amount = amount;
		}
	}

	/** One trading day of a stock. */
	public static final class Bar {
		public final int date, open, high, low, close;
		public final long volume, amount;

		Bar(int date, int open, int high, int low, int close, long volume, long amount) {
			this.date = date;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.volume = volume;
			this.amount = amount;
		}
	}

	public static final class Stock {
		public final int code;
		public final String name;
		public final List<Tick> ticks = new ArrayList<>();
		public final List<Bar> bars = new ArrayList<>();

		Stock(int code, String name) {
			this.code = code;
			this.name = name;
		}

		public boolean isIndex() {
			return code == 1 || code == 1399001;
		}

		public Bar today() {
			return bars.get(bars.size() - 1);
		}

		public int prevClose() {
			return bars.get(bars.size() - 2).close;
		}

		public int last() {
			return today().close;
		}

		/** Change against the previous close in hundredths of a percent. */
		public int changeRate() {
			return (int) ((last() - prevClose()) * 10000L / prevClose());
		}
	}

	private final Map<Integer, Stock> stocks = new LinkedHashMap<>();

	public Market(long seed) {
		for (Object[] row : TABLE) {
			Stock stock = new Stock((Integer) row[0], (String) row[1]);
			Random random = new Random(seed * 31 + stock.code);
			int step = stock.isIndex() ? 1 : 10;
			long lot = 10000000000L * (stock.isIndex() ? 100 : 1) / (Integer) row[2];
			int price = (Integer) row[2];
			List<Integer> dates = tradingDays();
			for (int day = 0; day < DAYS - 1; day++) {
				int open = round(price * (1 + random.nextGaussian() * 0.005), step);
				int close = round(open * (1 + random.nextGaussian() * 0.015), step);
				int high = Math.max(open, close) + round(open * random.nextDouble() * 0.01, step);
				int low = Math.min(open, close) - round(open * random.nextDouble() * 0.01, step);
				long volume = lot * (360 + random.nextInt(240));
				stock.bars.add(new Bar(dates.get(day), open, high, low, close, volume,
						volume * (open + close) / 2000));
				price = close;
			}
			int open = round(price * (1 + random.nextGaussian() * 0.005), step), high = open,
					low = open;
			long volume = 0, amount = 0;
			for (int minute = 0; minute < MINUTES; minute++) {
				price = round(price * (1 + random.nextGaussian() * 0.0015), step);
				long shares = lot * (1 + random.nextInt(3));
				stock.ticks.add(new Tick(timeOf(minute), price, shares, shares * price / 1000));
				high = Math.max(high, price);
				low = Math.min(low, price);
				volume += shares;
				amount += shares * price / 1000;
			}
			stock.bars.add(new Bar(DATE, open, high, low, price, volume, amount));
			stocks.put(stock.code, stock);
		}
	}

	/** The indexes and stocks in the order of the table. */
	public List<Stock> stocks() {
		return new ArrayList<>(stocks.values());
	}

	/** The stock of that code, or null when the market lacks it. */
	public Stock stock(int code) {
		return stocks.get(code);
	}

	private static int round(double value, int step) {
		return (int) Math.round(value / step) * step;
	}

	private static int timeOf(int minute) {
		int from = minute < 120 ? 9 * 60 + 31 + minute : 13 * 60 + 1 + minute - 120;
		return from / 60 * 100 + from % 60;
	}

	private static List<Integer> tradingDays() {
		List<Integer> dates = new ArrayList<>();
		LocalDate day = LocalDate.of(DATE / 10000, DATE / 100 % 100, DATE % 100);
		while (dates.size() < DAYS) {
			if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY)
				dates.add(0, day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth());
			day = day.minusDays(1);
		}
		return dates;
	}

	/** The market's clock: the minutes of the day traded so far (the whole day unless a test sets fewer). */
	public volatile int traded = MINUTES;
}
