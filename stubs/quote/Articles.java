package quote;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quote server's news and information store: dated articles of the 精品资讯 and
 * 牛博士 columns (301-320), of the live column 股市直播 (300), and per stock its news (个股新闻 500),
 * realtime notes (即时信息 101) and info mines (信息地雷 102), each written from the market's daily
 * bars and index ticks.
 */
public final class Articles {
	/** The column names of the codes 301..320. */
	static final String[] COLUMNS = { "今日要闻", "交易提示", "发行上市", "名家点金", "跑马场", "板块监控",
			"个股点评", "行业研究", "数据统计", "外围股指", "黄金石油", "基金发行", "基金评级", "理财产品", "资金通报",
			"新手入门", "中级培训", "高级提升", "功能推荐", "博士答疑" };
	public static final short LIVE = 300, FIRST_COLUMN = 301, NEWS = 500, REALTIME = 101, MINE = 102;

	public static final class Article {
		public final long id;
		public final short type;
		/** The stock the article is about (0 for none), its date (yyyyMMdd) and time (HHmm). */
		public final int stock, date, time;
		public final String title, summary, text;

		Article(long id, short type, int stock, int date, int time, String title, String summary, String text) {
			this.id = id;
			this.type = type;
			this.stock = stock;
			this.date = date;
			this.time = time;
			this.title = title;
			this.summary = summary;
			this.text = text;
		}

		/** The date and time as the app's lists show them after the year: yyyy年MM月dd日 HH:mm. */
		public String dated() {
			return String.format("%d年%02d月%02d日 %02d:%02d", date / 10000, date / 100 % 100, date % 100,
					time / 100, time % 100);
		}
	}

	private final List<Article> articles = new ArrayList<>();

	public Articles(Market market) {
		List<Market.Stock> stocks = new ArrayList<>();
		for (Market.Stock stock : market.stocks())
			if (!stock.isIndex())
				stocks.add(stock);
		for (int days = 3; days >= 1; days--) {
			for (int c = 0; c < COLUMNS.length; c++) {
				Market.Stock stock = stocks.get((c + days) % stocks.size());
				String move = move(stock, stock.bars.size() - days);
				add((short) (FIRST_COLUMN + c), stock.code, date(stock, days), 1530 + c,
						COLUMNS[c] + "：" + stock.name + move, stock.name + move, day(stock, stock.bars.size() - days));
			}
			for (Market.Stock stock : stocks) {
				int bar = stock.bars.size() - days;
				add(NEWS, stock.code, date(stock, days), 1700, stock.name + move(stock, bar), move(stock, bar),
						day(stock, bar));
				Market.Bar today = stock.bars.get(bar), before = stock.bars.get(bar - 1);
				add(REALTIME, stock.code, date(stock, days), 1510, stock.name + "振幅"
						+ Sync.percent((int) ((today.high - today.low) * 10000L / before.close)) + "%", "", day(stock, bar));
				if (today.volume > before.volume)
					add(MINE, stock.code, date(stock, days), 1520, stock.name + "放量"
							+ Sync.percent((int) ((today.volume - before.volume) * 10000 / before.volume)) + "%", "",
							day(stock, bar));
			}
		}
		Market.Stock index = market.stock(1);
		for (Market.Tick tick : index.ticks)
			if (tick.time % 100 == 0 || tick.time == 1130) {
				int change = (int) ((tick.price - index.prevClose()) * 10000L / index.prevClose());
				String line = String.format("%s报%s点，%s%s%%", index.name, Sync.price(tick.price),
						change >= 0 ? "涨" : "跌", Sync.percent(Math.abs(change)));
				add(LIVE, 0, Market.DATE, tick.time, String.format("%02d:%02d %s", tick.time / 100, tick.time % 100, line),
						line, line + "，成交" + tick.volume / 100 + "手。");
			}
	}

	public synchronized Article add(short type, int stock, int date, int time, String title, String summary, String text) {
		Article article = new Article(1001 + articles.size(), type, stock, date, time, title, summary, text);
		articles.add(article);
		return article;
	}

	/** Drops every article of the type (a column the server has emptied). */
	public synchronized void clear(short type) {
		articles.removeIf(article -> article.type == type);
	}

	/** The articles of the type, of that stock when stock is positive, newest first. */
	public synchronized List<Article> list(short type, int stock) {
		List<Article> found = new ArrayList<>();
		for (Article article : articles)
			if (article.type == type && (stock <= 0 || article.stock == stock))
				found.add(article);
		found.sort((a, b) -> Long.compare(b.date * 10000L + b.time, a.date * 10000L + a.time));
		return found;
	}

	public synchronized Article find(long id) {
		for (Article article : articles)
			if (article.id == id)
				return article;
		return null;
	}

	/** The name of a column code, or "" for a code that is none. */
	static String column(short type) {
		return type >= FIRST_COLUMN && type < FIRST_COLUMN + COLUMNS.length ? COLUMNS[type - FIRST_COLUMN] : "";
	}

	private static int date(Market.Stock stock, int days) {
		return stock.bars.get(stock.bars.size() - days).date;
	}

	/** The close of the bar against the one before: 收涨1.23% or 收跌0.50%. */
	private static String move(Market.Stock stock, int bar) {
		int close = stock.bars.get(bar).close, before = stock.bars.get(bar - 1).close;
		int change = (int) ((close - before) * 10000L / before);
		return (change >= 0 ? "收涨" : "收跌") + Sync.percent(Math.abs(change)) + "%";
	}

	/** A stock's trading day in words. */
	static String day(Market.Stock stock, int bar) {
		Market.Bar today = stock.bars.get(bar);
		return String.format("%s(%06d)%d年%d月%d日开盘%s元，最高%s元，最低%s元，收盘%s元，%s，成交额%d万元。",
				stock.name, stock.code % 1000000, today.date / 10000, today.date / 100 % 100, today.date % 100,
				Sync.price(today.open), Sync.price(today.high), Sync.price(today.low), Sync.price(today.close),
				move(stock, bar), today.amount / 10000);
	}
}
