package quote;

import cn.galvizo.CommonUtil;
import cn.galvizo.codec.PackedDecimal;

import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the quote server's company data: each stock's last report (share capital, earnings,
 * book value, holders and fund holdings, generated from the seed), the sectors it belongs to, and
 * the tips it computes from the stock's bars. Answers the financials (21601), the sector
 * association (23001), the trading tips (805) and the fund-holding summary 道破天机 (21703).
 */
public final class StockInfo {
	/** The date of the last report (yyyyMMdd). */
	static final int REPORT = 20240331;

	/**
	 * The sectors and their stocks, the grid's sector lists (Grid) and the stocks' sector
	 * association alike: code (2001xxx concept 14, 2002xxx industry 15, 2003xxx region 16, as the
	 * app's list types name them), name, stocks.
	 */
	static final Object[][] SECTORS = {
			{ 2002001, "银行", new int[] { 600000, 600036, 601988, 1000001, 601166 } },
			{ 2002002, "酿酒行业", new int[] { 600519, 1000858 } },
			{ 2002003, "保险", new int[] { 601318 } },
			{ 2002004, "石油行业", new int[] { 600028 } },
			{ 2002005, "房地产", new int[] { 1000002 } },
			{ 2002006, "家电行业", new int[] { 1000651, 1000333 } },
			{ 2002007, "电子信息", new int[] { 1002415, 1000725 } },
			{ 2002008, "证券", new int[] { 1300059, 600030 } },
			{ 2002009, "汽车行业", new int[] { 600104, 1002594 } },
			{ 2002010, "医药行业", new int[] { 600276 } },
			{ 2002011, "电力行业", new int[] { 600900 } },
			{ 2002012, "通信行业", new int[] { 1000063 } },
			{ 2002013, "电池行业", new int[] { 1300750 } },
			{ 2003001, "上海板块", new int[] { 600000, 1300059, 600104 } },
			{ 2003002, "深圳板块", new int[] { 600036, 601318, 1000001, 1000002, 600030, 1000063, 1002594 } },
			{ 2003003, "北京板块", new int[] { 600028, 601988, 600900, 1000725 } },
			{ 2003004, "贵州板块", new int[] { 600519 } },
			{ 2003005, "四川板块", new int[] { 1000858 } },
			{ 2003006, "广东板块", new int[] { 1000651, 1000333 } },
			{ 2003007, "浙江板块", new int[] { 1002415 } },
			{ 2003008, "江苏板块", new int[] { 600276 } },
			{ 2003009, "福建板块", new int[] { 601166, 1300750 } },
			{ 2001001, "沪深300", new int[] { 600000, 600036, 600519, 601318, 600028, 601988, 1000001, 1000002, 1000858,
					1000651, 1002415, 1300059 } },
			{ 2001002, "白酒", new int[] { 600519, 1000858 } },
			{ 2001003, "金融改革", new int[] { 600000, 600036, 601318, 1000001, 1300059 } },
			{ 2001004, "国企改革", new int[] { 600028, 601988, 1000002 } },
			{ 2001005, "智能家居", new int[] { 1000651, 1002415 } } };

	/** The list type of a sector's code: 14 concept, 15 industry, 16 region. */
	static int type(int sector) {
		return sector / 1000 == 2001 ? 14 : sector / 1000 == 2002 ? 15 : 16;
	}

	/** A stock's last report and fund holdings; shares in shares, money in yuan. */
	static final class Figures {
		final long total, floating, restricted, funds, fundShares, fundSharesBefore;
		final int eps, bookValue, holders, fundsBefore;

		Figures(int code) {
			Random random = new Random(QuoteServer.SEED * 13 + code);
			total = (2 + random.nextInt(300)) * 100000000L;
			floating = total * (60 + random.nextInt(41)) / 100 / 10000 * 10000;
			restricted = total - floating;
			eps = (50 + random.nextInt(900)) * 1000;
			bookValue = eps * (4 + random.nextInt(8));
			holders = 50000 + random.nextInt(900000);
			funds = 20 + random.nextInt(400);
			fundsBefore = (int) funds - 30 + random.nextInt(60);
			fundShares = floating * (2 + random.nextInt(20)) / 100;
			fundSharesBefore = fundShares * (80 + random.nextInt(40)) / 100;
		}
	}

	/** The figures of a stock (not of an index or an unknown code), or null. */
	static Figures figures(Market.Stock stock) {
		return stock == null || stock.isIndex() ? null : new Figures(stock.code);
	}

	/**
	 * Financials: int code. The reply is int code and a flag byte: 1 with str name, 13 packed ints
	 * (report date; earnings and book value per share in millionths of a yuan; return on equity
	 * in hundredths of a percent; price/earnings and price/book at the last price in hundredths;
	 * total, floating and restricted shares; floating and total market value in yuan; holders;
	 * floating shares per holder) and str the dividend plan; 0 for an index or an unknown code.
	 */
	static void financials(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		out.writeInt(code);
		Figures figures = figures(request.server.market.stock(code));
		if (figures == null) {
			out.writeByte(0);
			return;
		}
		int last = new StockQuote.Day(request.server.market, request.server.market.stock(code)).last;
		out.writeByte(1);
		QuoteServer.writeString(out, request.server.market.stock(code).name);
		long[] values = { REPORT, figures.eps / 4, figures.bookValue, figures.eps * 10000L / figures.bookValue,
				last * 100000L / figures.eps, last * 100000L / figures.bookValue, figures.total, figures.floating,
				figures.restricted, figures.floating * last / 1000, figures.total * last / 1000, figures.holders,
				figures.floating / figures.holders };
		for (long value : values)
			out.writeInt(new PackedDecimal(value).getPacked());
		QuoteServer.writeString(out, String.format("2023年度 10派%d.%02d元(含税)", figures.eps * 3 / 1000000,
				figures.eps * 3 / 10000 % 100));
	}

	/**
	 * Sector association: int code. The reply is a mask byte (0 for an unknown code or an index):
	 * 0x02 the market the stock trades in (short count, str "所属市场", count x (short grid type,
	 * str name)); then short count x (short sector type 15/16/14, str its name, short count x str
	 * the sectors of that type holding the stock).
	 */
	static void sectors(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		Market.Stock stock = request.server.market.stock(code);
		if (stock == null || stock.isIndex()) {
			out.writeByte(0);
			return;
		}
		out.writeByte(0x02);
		out.writeShort(1);
		QuoteServer.writeString(out, "所属市场");
		int market = code / 1000000 == 0 ? 1 : code / 1000 == 1002 ? 9 : code / 1000 == 1300 ? -14 : 3;
		out.writeShort(market);
		QuoteServer.writeString(out, market < 0 ? "创业板" : CommonUtil.marketNames[market]);
		out.writeShort(3);
		for (int type : new int[] { 15, 16, 14 }) {
			List<String> names = new ArrayList<>();
			for (Object[] sector : SECTORS)
				if (type((Integer) sector[0]) == type && Arrays.stream((int[]) sector[2]).anyMatch(member -> member == code))
					names.add((String) sector[1]);
			out.writeShort(type);
			QuoteServer.writeString(out, CommonUtil.marketNames[type]);
			out.writeShort(names.size());
			for (String name : names)
				QuoteServer.writeString(out, name);
		}
	}

	/** The stocks of a sector by its name, or an empty array. */
	public static int[] members(String name) {
		for (Object[] sector : SECTORS)
			if (sector[1].equals(name))
				return (int[]) sector[2];
		return new int[0];
	}

	/**
	 * Trading tips: int code, short bar type (0 day, 1 week, 2 month, 100/101/102/103 5/15/30/60
	 * minutes). The reply is int code, short type and a result byte: 0x80 with short error, str
	 * message and str the text to show for an unknown code; else 1 with str name and two tips, the
	 * newest first, each int date (yyyyMMdd, or ddHHmm for minute bars) and str its text, computed
	 * from the closes and moving averages of those bars.
	 */
	static void tips(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		short type = request.in.readShort();
		out.writeInt(code);
		out.writeShort(type);
		Market.Stock stock = StockQuote.stock(request, code);
		if (stock == null) {
			out.writeByte(0x80);
			out.writeShort(1);
			QuoteServer.writeString(out, "代码" + String.format("%06d", code % 1000000) + "不存在。");
			QuoteServer.writeString(out, "没有该证券的明日提示。");
			return;
		}
		List<int[]> bars = bars(request.server.market, stock, type);
		out.writeByte(1);
		QuoteServer.writeString(out, stock.name);
		for (int back = 0; back < 2; back++) {
			List<int[]> upTo = bars.subList(0, Math.max(0, bars.size() - back));
			out.writeInt(upTo.isEmpty() ? 0 : upTo.get(upTo.size() - 1)[0]);
			QuoteServer.writeString(out, upTo.isEmpty() ? "" : tip(upTo));
		}
	}

	/** The bars of a type as (date, high, low, close), oldest first. */
	static List<int[]> bars(Market market, Market.Stock stock, short type) {
		List<int[]> bars = new ArrayList<>();
		if (type >= 100) {
			int size = new int[] { 5, 15, 30, 60 }[Math.min(3, type - 100)];
			StockQuote.Day day = new StockQuote.Day(market, stock);
			for (int i = 0; i < day.ticks.size(); i++) {
				Market.Tick tick = day.ticks.get(i);
				if (i % size == 0)
					bars.add(new int[] { Market.DATE % 100 * 10000 + tick.time, tick.price, tick.price, tick.price });
				int[] bar = bars.get(bars.size() - 1);
				bar[0] = Market.DATE % 100 * 10000 + tick.time;
				bar[1] = Math.max(bar[1], tick.price);
				bar[2] = Math.min(bar[2], tick.price);
				bar[3] = tick.price;
			}
			return bars;
		}
		int period = -1;
		for (Market.Bar day : stock.bars) {
			LocalDate date = LocalDate.of(day.date / 10000, day.date / 100 % 100, day.date % 100);
			int key = type == 1 ? date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) : type == 2 ? date.getMonthValue() : day.date;
			if (key != period)
				bars.add(new int[] { day.date, day.high, day.low, day.close });
			int[] bar = bars.get(bars.size() - 1);
			bar[0] = day.date;
			bar[1] = Math.max(bar[1], day.high);
			bar[2] = Math.min(bar[2], day.low);
			bar[3] = day.close;
			period = key;
		}
		return bars;
	}

	/** The tip for the next bar: the close against its 5 and 10 bar averages, with the pressure and support levels. */
	static String tip(List<int[]> bars) {
		int[] last = bars.get(bars.size() - 1);
		long ma5 = average(bars, 5), ma10 = average(bars, 10);
		String trend = last[3] >= ma5 && ma5 >= ma10 ? "多头排列，可持股观望" : last[3] < ma5 && ma5 < ma10 ? "空头排列，宜逢高减仓" : "均线缠绕，宜观望";
		return String.format("收盘%s，%s5日均线%s，10日均线%s，%s。压力位%s，支撑位%s。", Sync.price(last[3]),
				last[3] >= ma5 ? "站上" : "跌破", Sync.price((int) ma5), Sync.price((int) ma10), trend,
				Sync.price(last[1]), Sync.price(last[2]));
	}

	private static long average(List<int[]> bars, int n) {
		long sum = 0;
		int count = Math.min(n, bars.size());
		for (int i = bars.size() - count; i < bars.size(); i++)
			sum += bars.get(i)[3];
		return sum / count;
	}

	/**
	 * 道破天机, the funds' holding of a stock: int code. The reply is int code and a flag byte: 0x80
	 * with short error, str server and str the text to show, for an index or an unknown code;
	 * else 1 with str name, packed ints: market value held and its change at the last price
	 * (yuan), shares held and their change; int the share of the floating shares and its change
	 * (hundredths of a percent), short funds holding and their change, int the report date.
	 */
	static void fundHolding(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		out.writeInt(code);
		Figures figures = figures(request.server.market.stock(code));
		if (figures == null) {
			out.writeByte(0x80);
			out.writeShort(1);
			QuoteServer.writeString(out, request.server.address());
			QuoteServer.writeString(out, "没有该证券的基金持股数据。");
			return;
		}
		int last = new StockQuote.Day(request.server.market, request.server.market.stock(code)).last;
		long change = figures.fundShares - figures.fundSharesBefore;
		out.writeByte(1);
		QuoteServer.writeString(out, request.server.market.stock(code).name);
		for (long value : new long[] { figures.fundShares * last / 1000, change * last / 1000, figures.fundShares, change })
			out.writeInt(new PackedDecimal(value).getPacked());
		out.writeInt((int) (figures.fundShares * 10000 / figures.floating));
		out.writeInt((int) (change * 10000 / figures.floating));
		out.writeShort((int) figures.funds);
		out.writeShort((int) (figures.funds - figures.fundsBefore));
		out.writeInt(REPORT);
	}
}
