package quote;

import cn.galvizo.codec.BitReader;
import cn.galvizo.codec.PackedDecimal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quote server's K-line history (21203) and its notes on the paid features
 * (9901): the bars of a period computed from the market (daily bars as it holds them, weekly and
 * monthly bars aggregated from them, 5/15/30/60-minute bars from the day's minute ticks), with the
 * moving averages, the 操盘线 trend signal and the indicator the client asks for, each computed
 * from those bars with the client's parameters. A user who has not paid gets the paid features
 * (the 操盘线 signal and the indicators 8..12) only up to the date TRIAL_LAG daily bars before the
 * market's day; the reply flags that and carries the date.
 */
public final class Kline {
	/** Daily bars before the market's day after which an unpaid user gets no paid feature data. */
	public static final int TRIAL_LAG = 20;
	/** Reply flags: data, prevClose and name, finished, 操盘线 expired, paid indicator expired. */
	static final int DATA = 4, NAME = 8, FINISHED = 0x10, SIGNAL_EXPIRED = 0x80, INDICATOR_EXPIRED = 0x40;

	/**
	 * One bar of a period: time is hhmm for a minute bar, -1 otherwise; seq is the bar's key as the
	 * client keeps it, yyyyMMdd or (yyyyMMdd % 100000) * 10000 + hhmm.
	 */
	static final class Bar {
		final int seq, date, time, open, high, low, close;
		final long volume, amount;

		Bar(int date, int time, int open, int high, int low, int close, long volume, long amount) {
			this.seq = time < 0 ? date : date % 100000 * 10000 + time;
			this.date = date;
			this.time = time;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.volume = volume;
			this.amount = amount;
		}
	}

	/** The values of an indicator's series per bar, and the first bar each series holds. */
	public static final class Series {
		public final long[][] values;
		final int[] from;

		Series(int count, int bars) {
			values = new long[count][bars];
			from = new int[count];
		}
	}

	/** Minutes of a minute period, 0 for the day, week and month periods. */
	static int minutes(int period) {
		return period == 100 ? 5 : period == 101 ? 15 : period == 102 ? 30 : period == 103 ? 60 : 0;
	}

	/** The stock's bars of a period, oldest first. */
	public static List<Bar> bars(Market.Stock stock, int period) {
		List<Bar> bars = new ArrayList<>();
		int size = minutes(period);
		if (size > 0) {
			int open = stock.today().open;
			for (int from = 0; from < stock.ticks.size(); from += size) {
				int high = open, low = open;
				long volume = 0, amount = 0;
				Market.Tick last = null;
				for (Market.Tick tick : stock.ticks.subList(from, Math.min(from + size, stock.ticks.size()))) {
					high = Math.max(high, tick.price);
					low = Math.min(low, tick.price);
					volume += tick.volume;
					amount += tick.amount;
					last = tick;
				}
				bars.add(new Bar(Market.DATE, last.time, open, high, low, last.price, volume, amount));
				open = last.price;
			}
			return bars;
		}
		List<Market.Bar> group = new ArrayList<>();
		for (Market.Bar bar : stock.bars) {
			if (!group.isEmpty() && key(group.get(0).date, period) != key(bar.date, period)) {
				bars.add(merge(group));
				group.clear();
			}
			group.add(bar);
		}
		bars.add(merge(group));
		return bars;
	}

	private static long key(int date, int period) {
		if (period == 0)
			return date;
		if (period == 2)
			return date / 100;
		LocalDate day = LocalDate.of(date / 10000, date / 100 % 100, date % 100);
		return day.toEpochDay() - day.getDayOfWeek().getValue();
	}

	private static Bar merge(List<Market.Bar> days) {
		Market.Bar first = days.get(0), last = days.get(days.size() - 1);
		int high = first.high, low = first.low;
		long volume = 0, amount = 0;
		for (Market.Bar day : days) {
			high = Math.max(high, day.high);
			low = Math.min(low, day.low);
			volume += day.volume;
			amount += day.amount;
		}
		return new Bar(last.date, -1, first.open, high, low, last.close, volume, amount);
	}

	/** The simple moving average of x over n bars; valid from bar n - 1. */
	static double[] average(double[] x, int n) {
		double[] result = new double[x.length];
		double sum = 0;
		for (int i = 0; i < x.length; i++) {
			sum += x[i] - (i >= n ? x[i - n] : 0);
			result[i] = sum / n;
		}
		return result;
	}

	/** The exponential average of x over n bars, starting from the first value. */
	static double[] ema(double[] x, int n) {
		double[] result = new double[x.length];
		for (int i = 0; i < x.length; i++)
			result[i] = i == 0 ? x[0] : (2 * x[i] + (n - 1) * result[i - 1]) / (n + 1);
		return result;
	}

	/** The smoothed average (x + (n - 1) * previous) / n, starting from 0. */
	static double[] smooth(double[] x, int n) {
		double[] result = new double[x.length];
		for (int i = 0; i < x.length; i++)
			result[i] = (x[i] + (n - 1) * (i == 0 ? 0 : result[i - 1])) / n;
		return result;
	}

	/** The highest high (or lowest low) of the n bars up to each bar, fewer at the start. */
	static double[] extreme(List<Bar> bars, int n, boolean high) {
		double[] result = new double[bars.size()];
		for (int i = 0; i < bars.size(); i++) {
			result[i] = high ? bars.get(i).high : bars.get(i).low;
			for (int j = Math.max(0, i - n + 1); j < i; j++)
				result[i] = high ? Math.max(result[i], bars.get(j).high) : Math.min(result[i], bars.get(j).low);
		}
		return result;
	}

	/** The bars' net money flow in yuan: the amount weighted by where the close lies in the range. */
	static double[] flow(List<Bar> bars) {
		double[] result = new double[bars.size()];
		for (int i = 0; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			if (bar.high > bar.low)
				result[i] = (double) bar.amount * (2 * bar.close - bar.high - bar.low) / (bar.high - bar.low);
		}
		return result;
	}

	private static double[] field(List<Bar> bars, char name) {
		double[] result = new double[bars.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = name == 'c' ? bars.get(i).close : bars.get(i).volume;
		return result;
	}

	private static void put(Series series, int index, double[] values, double scale, int from) {
		for (int i = 0; i < values.length; i++)
			series.values[index][i] = Math.round(values[i] * scale);
		series.from[index] = from;
	}

	private static double[] cumulate(double[] x, double share) {
		double[] result = new double[x.length];
		for (int i = 0; i < x.length; i++)
			result[i] = (i == 0 ? 0 : result[i - 1]) + x[i] * share;
		return result;
	}

	/**
	 * The series of the indicator kind (the client's chart types 2..12) over the bars with the
	 * client's parameters, as the client reads them: volumes in shares, MACD in thousandths of a
	 * yuan, KDJ/RSI/WR/VR and ratios in thousandths, money flows in yuan (8) or tens of yuan. A
	 * series with a parameter of 0 starts at -1, which hides it.
	 */
	public static Series indicator(int kind, int[] p, List<Bar> bars) {
		int n = bars.size();
		double[] close = field(bars, 'c'), volume = field(bars, 'v'), flow = flow(bars);
		Series series;
		switch (kind) {
		case 2: {
			series = new Series(3, n);
			put(series, 0, volume, 1, 0);
			for (int s = 1; s < 3; s++)
				put(series, s, average(volume, Math.max(1, p[s - 1])), 1, p[s - 1] > 0 ? p[s - 1] - 1 : -1);
			return series;
		}
		case 3: {
			series = new Series(3, n);
			double[] dif = new double[n], lng = ema(close, p[0]), shrt = ema(close, p[1]);
			for (int i = 0; i < n; i++)
				dif[i] = shrt[i] - lng[i];
			put(series, 0, dif, 1, 0);
			put(series, 1, ema(dif, p[2]), 1, 0);
			for (int i = 0; i < n; i++)
				series.values[2][i] = (series.values[0][i] - series.values[1][i]) * 2;
			return series;
		}
		case 4: {
			series = new Series(3, n);
			double[] high = extreme(bars, p[0], true), low = extreme(bars, p[0], false);
			double[] k = new double[n], d = new double[n];
			int m1 = Math.max(1, p[1]), m2 = Math.max(1, p[2]);
			for (int i = 0; i < n; i++) {
				double rsv = high[i] > low[i] ? (close[i] - low[i]) * 100 / (high[i] - low[i]) : 50;
				k[i] = ((m1 - 1) * (i == 0 ? 50 : k[i - 1]) + rsv) / m1;
				d[i] = ((m2 - 1) * (i == 0 ? 50 : d[i - 1]) + k[i]) / m2;
			}
			put(series, 0, k, 1000, 0);
			put(series, 1, d, 1000, 0);
			for (int i = 0; i < n; i++)
				series.values[2][i] = series.values[0][i] * 3 - series.values[1][i] * 2;
			return series;
		}
		case 5: {
			series = new Series(2, n);
			double[] up = new double[n], move = new double[n];
			for (int i = 1; i < n; i++) {
				up[i] = Math.max(close[i] - close[i - 1], 0);
				move[i] = Math.abs(close[i] - close[i - 1]);
			}
			for (int s = 0; s < 2; s++) {
				double[] rsi = new double[n], gain = smooth(up, Math.max(1, p[s])), all = smooth(move, Math.max(1, p[s]));
				for (int i = 0; i < n; i++)
					rsi[i] = all[i] > 0 ? gain[i] * 100 / all[i] : 0;
				put(series, s, rsi, 1000, p[s] > 0 ? 1 : -1);
			}
			return series;
		}
		case 6: {
			series = new Series(1, n);
			double[] high = extreme(bars, p[0], true), low = extreme(bars, p[0], false), wr = new double[n];
			for (int i = 0; i < n; i++)
				wr[i] = high[i] > low[i] ? (high[i] - close[i]) * 100 / (high[i] - low[i]) : 0;
			put(series, 0, wr, 1000, p[0] - 1);
			return series;
		}
		case 7: {
			series = new Series(1, n);
			double[] vr = new double[n];
			for (int i = p[0]; i < n; i++) {
				double up = 0, down = 0;
				for (int j = i - p[0] + 1; j <= i; j++)
					if (close[j] > close[j - 1])
						up += volume[j];
					else if (close[j] < close[j - 1])
						down += volume[j];
					else {
						up += volume[j] / 2;
						down += volume[j] / 2;
					}
				vr[i] = down > 0 ? up * 100 / down : 0;
			}
			put(series, 0, vr, 1000, p[0]);
			return series;
		}
		case 8: {
			series = new Series(p[0] > 0 ? 2 : 1, n);
			put(series, 0, flow, 1, 0);
			if (p[0] > 0) {
				double[] sum = average(flow, p[0]);
				put(series, 1, sum, p[0], p[0] - 1);
			}
			return series;
		}
		case 9: {
			series = new Series(4, n);
			double[] shares = { 0.5, 0.3, 0.2, -1 };
			for (int s = 0; s < 4; s++)
				put(series, s, cumulate(flow, shares[s]), 0.1, 0);
			return series;
		}
		case 10: {
			series = new Series(3, n);
			double[] ratio = new double[n];
			for (int i = 0; i < n; i++)
				ratio[i] = bars.get(i).amount > 0 ? flow[i] * 1000 / bars.get(i).amount : 0;
			put(series, 0, ratio, 1, 0);
			for (int s = 1; s < 3; s++)
				put(series, s, average(ratio, Math.max(1, p[s - 1])), 1, p[s - 1] > 0 ? p[s - 1] - 1 : -1);
			return series;
		}
		case 11: {
			series = new Series(2, n);
			double[] high = extreme(bars, p[0], true), low = extreme(bars, p[0], false), gather = new double[n];
			for (int i = 1; i < n; i++)
				gather[i] = ((high[i - 1] - low[i - 1]) / close[i - 1] - (high[i] - low[i]) / close[i]) * 1000;
			put(series, 0, gather, 1, p[0]);
			put(series, 1, average(gather, Math.max(1, p[1])), 1, p[1] > 0 ? p[0] + p[1] - 1 : -1);
			return series;
		}
		case 12: {
			series = new Series(3, n);
			double[] superFlow = cumulate(flow, 0.5), day = new double[n];
			for (int i = 0; i < n; i++)
				day[i] = flow[i] * 0.5;
			put(series, 0, day, 0.1, 0);
			put(series, 1, superFlow, 0.1, 0);
			put(series, 2, average(day, Math.max(1, p[0])), 0.1, p[0] > 0 ? p[0] - 1 : -1);
			return series;
		}
		default:
			return new Series(0, n);
		}
	}

	/** The last date, in a bar's seq form, for which an unpaid user gets the paid features. */
	static int featureDate(Market.Stock stock, int period) {
		int date = stock.bars.get(stock.bars.size() - 1 - TRIAL_LAG).date;
		return minutes(period) > 0 ? date % 100000 * 10000 + 1500 : date;
	}

	private static int[] params(DataInputStream in) throws IOException {
		int[] params = new int[in.readByte()];
		for (int i = 0; i < params.length; i++)
			params[i] = in.readShort();
		return params;
	}

	private static long unpack(int packed) {
		long value = packed << 3 >> 3;
		for (int i = 0; i < packed >>> 29; i++)
			value *= 16;
		return value;
	}

	private static long days(int date) {
		return LocalDate.of(date / 10000, date / 100 % 100, date % 100).toEpochDay() - LocalDate.of(1980, 1, 1).toEpochDay();
	}

	/**
	 * K-line history: int code, byte line style, byte display mode, int packed volume, int packed
	 * amount the client holds, byte view type, byte period, short bars wanted, int first and last
	 * seq the client holds, byte 0; for view type 0 the moving average parameters (byte n, n
	 * shorts), byte chart type, the indicator's parameters (chart types 2..12), int first and last
	 * seq of the indicator values held. The reply covers the last bars wanted of the period, back
	 * to the first seq held: int code, byte period, byte flags (DATA, NAME, FINISHED and the
	 * expiry flags), int prevClose, str name, [int feature date], int 0 info items, then bits: the
	 * day's volume and amount (in thousandths of a yuan, as the client counts turnover) against
	 * the client's, the moving averages' first bars, the indicator's kind and its series' first
	 * bars, the bar count, the price scale, and per bar its date (and time), close, trend signal,
	 * high, low, open, the three moving averages and the indicator's values, each value against
	 * the one the client's PackedDecimal holds for the bar before.
	 */
	static void history(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		int code = in.readInt();
		in.readByte();
		in.readByte();
		long heldVolume = unpack(in.readInt()), heldAmount = unpack(in.readInt());
		int viewType = in.readByte(), period = in.readByte(), wanted = in.readShort();
		int heldFrom = in.readInt();
		in.readInt();
		in.readByte();
		int[] ma = { 0, 0, 0 }, params = {};
		int chartType = 0;
		if (viewType == 0) {
			ma = params(in);
			chartType = in.readByte();
			if (chartType >= 2 && chartType <= 12)
				params = params(in);
		}
		Market.Stock stock = request.server.market.stock(code);
		out.writeInt(code);
		out.writeByte(period);
		if (stock == null || (minutes(period) == 0 && period > 2)) {
			out.writeByte(FINISHED);
			return;
		}
		Users.User user = request.user();
		boolean paid = user != null && user.paid;
		int expiry = featureDate(stock, period);
		out.writeByte(DATA | NAME | FINISHED | (paid ? 0 : SIGNAL_EXPIRED)
				| (paid || chartType < 8 ? 0 : INDICATOR_EXPIRED));
		out.writeInt(stock.prevClose());
		QuoteServer.writeString(out, stock.name);
		if (!paid)
			out.writeInt(expiry);
		out.writeInt(0);

		List<Bar> bars = bars(stock, period);
		int start = Math.max(0, bars.size() - wanted);
		while (heldFrom != 0 && start > 0 && bars.get(start - 1).seq >= heldFrom)
			start--;
		int count = bars.size() - start;
		double[] close = field(bars, 'c');
		double[][] averages = new double[3][];
		for (int m = 0; m < 3; m++)
			averages[m] = average(close, Math.max(1, ma[m]));
		Series series = indicator(chartType, params, bars);
		int scale = 10;
		for (Bar bar : bars.subList(start, bars.size()))
			if (bar.open % 10 != 0 || bar.high % 10 != 0 || bar.low % 10 != 0 || bar.close % 10 != 0)
				scale = 1;

		BitWriter bits = new BitWriter();
		Market.Bar today = stock.today();
		bits.writeBits(1, 1);
		bits.writeValue(BitReader.VOLUME, today.volume, heldVolume);
		bits.writeValue(BitReader.AMOUNT, today.amount * 1000, heldAmount);
		for (int m = 0; m < 3; m++) {
			bits.writeBits(1, 1);
			bits.writeNumber(BitReader.COUNT, ma[m] > 0 ? Math.max(0, ma[m] - 1 - start) : -1);
		}
		int lines = series.values.length;
		bits.writeBits(4, lines > 0 ? chartType : 0);
		if (lines > 0) {
			bits.writeBits(2, lines - 1);
			for (int s = 0; s < lines; s++) {
				bits.writeBits(1, 1);
				bits.writeNumber(BitReader.COUNT, series.from[s] < 0 ? -1 : Math.max(0, series.from[s] - start));
			}
		}
		bits.writeNumber(BitReader.COUNT, count);
		if (count > 0)
			bits.writeBits(1, scale == 10 ? 1 : 0);
		long lastDay = 0;
		int lastTime = 0, lastClose = 0;
		int[] lastAverage = new int[3];
		long[] lastValue = new long[lines];
		boolean up = false;
		for (int i = 0; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			boolean rising = i >= ma[0] - 1 && ma[0] > 0 ? bar.close >= averages[0][i] : bar.close >= bar.open;
			int signal = rising ? (up ? 2 : 1) : (up ? -1 : -2);
			up = rising;
			if (i < start)
				continue;
			boolean first = i == start;
			long day = days(bar.date);
			if (minutes(period) == 0) {
				bits.writeValue(BitReader.DATE, day, lastDay);
			} else {
				bits.writeValue(BitReader.MINUTE_DATE, day, lastDay);
				int minute = bar.time / 100 * 60 + bar.time % 100;
				int step = day != lastDay ? minute : minute - (lastTime / 100 * 60 + lastTime % 100);
				if (day != lastDay || step != minutes(period)) {
					bits.writeBits(1, 1);
					bits.writeNumber(BitReader.TIME, step);
				} else {
					bits.writeBits(1, 0);
				}
				lastTime = bar.time;
			}
			lastDay = day;
			bits.writeBits(1, 0);
			int c = bar.close / scale;
			if (first)
				bits.writeNumber(BitReader.PRICE, c);
			else
				bits.writeValue(BitReader.PRICE_DELTA, c, lastClose);
			lastClose = c;
			if (!paid && bar.seq > expiry)
				signal = -2;
			bits.writeBits(1, signal > 0 ? 1 : 0);
			bits.writeBits(1, Math.abs(signal) == 1 ? 1 : 0);
			bits.writeBits(1, 1);
			bits.writeNumber(BitReader.PRICE_OFFSET, bar.high / scale - c);
			bits.writeNumber(BitReader.PRICE_OFFSET, c - bar.low / scale);
			bits.writeNumber(BitReader.PRICE_OFFSET, bar.open / scale - bar.low / scale);
			for (int m = 0; m < 3; m++) {
				int average = (int) Math.round(averages[m][i] / scale);
				bits.writeValue(first ? BitReader.PRICE_OFFSET : BitReader.PRICE_DELTA, average,
						first ? c : lastAverage[m]);
				lastAverage[m] = average;
			}
			for (int s = 0; s < lines; s++) {
				long value = !paid && chartType >= 8 && bar.seq > expiry ? 0 : series.values[s][i];
				bits.writeValue(table(chartType, first), value, first ? 0 : lastValue[s]);
				lastValue[s] = new PackedDecimal(value).toLong();
			}
		}
		out.write(bits.toByteArray());
	}

	private static int[] table(int kind, boolean first) {
		if (kind == 2)
			return BitReader.VOLUME_SERIES;
		if (kind == 3)
			return BitReader.MACD_SERIES;
		if (kind == 7)
			return first ? BitReader.VR_FIRST : BitReader.VR_NEXT;
		if (kind >= 8)
			return first ? BitReader.FUND_FIRST : BitReader.FUND_NEXT;
		return first ? BitReader.SERIES_FIRST : BitReader.SERIES_NEXT;
	}

	/** The paid feature each note code (209..222) tells of. */
	static String feature(int code) {
		switch (code) {
		case 209:
			return "操盘线";
		case 214:
			return "分时博弈";
		case 219:
			return "十档行情";
		case 215:
			return "资金流变";
		case 216:
			return "资金博弈";
		case 217:
			return "大单比率";
		case 221:
			return "超级资金";
		case 222:
			return "筹码聚散";
		default:
			return "特色功能";
		}
	}

	/**
	 * Note on a paid feature: int screen height, int note code. The reply is short 0 (a plain
	 * notice), str the number to send the subscription SMS to, str the notice: the feature and
	 * whether the user has it, or the date its data ends for a user who has not paid.
	 */
	static void featureNote(QuoteServer.Request request, DataOutputStream out) throws IOException {
		request.in.readInt();
		String name = feature(request.in.readInt());
		Users.User user = request.user();
		Market.Stock index = request.server.market.stock(1);
		out.writeShort(0);
		QuoteServer.writeString(out, Users.SMS_NUMBER);
		QuoteServer.writeString(out, user != null && user.paid ? "您已开通" + name + "。"
				: name + "是付费特色功能，" + featureDate(index, 0) + "以后的数据需付费开通，开通请发短信到"
						+ Users.SMS_NUMBER + "。");
	}
}
