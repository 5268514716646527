package quote;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quote server's messages: the push messages it sends to every client, each with
 * an id the client keeps to know it has seen it. The day's first message is an alert on the stock
 * that moved most.
 */
public final class News {
	public static final class Push {
		public final int id, code;
		public final String title, content;

		Push(int id, int code, String title, String content) {
			this.id = id;
			this.code = code;
			this.title = title;
			this.content = content;
		}
	}

	private final List<Push> pushes = new ArrayList<>();

	public News(Market market) {
		Market.Stock mover = null;
		for (Market.Stock stock : market.stocks())
			if (!stock.isIndex() && (mover == null
					|| Math.abs(stock.changeRate()) > Math.abs(mover.changeRate())))
				mover = stock;
		push(mover.code, String.format("%06d", mover.code % 1000000), String.format("%s %s %s%%",
				mover.name, mover.changeRate() >= 0 ? "涨" : "跌", Sync.percent(Math.abs(mover.changeRate()))));
	}

	public synchronized Push push(int code, String title, String content) {
		Push push = new Push(pushes.size() + 1, code, title, content);
		pushes.add(push);
		return push;
	}

	/** The newest push message, or null when there is none. */
	public synchronized Push latest() {
		return pushes.isEmpty() ? null : pushes.get(pushes.size() - 1);
	}
}
