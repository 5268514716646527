package quote;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the quote server's news requests: title lists (909), an article's text (1005) and
 * the latest titles of each column of a column group (1603), answered from the server's articles.
 */
final class Info {
	/**
	 * Title list: short type, byte sub type, int stock code, byte count. The reply echoes the
	 * first three; then byte 0x80, short 0, str the column, str the notice when nothing matches,
	 * else byte 0, short n and per article, newest first and at most count: [int its stock when the
	 * code is not positive], long id, int date, str title, and unless the type is 101 or 102 str
	 * its date and time, str summary.
	 */
	static void titles(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		short type = in.readShort();
		byte subType = in.readByte();
		int code = in.readInt();
		int count = in.readByte();
		List<Articles.Article> found = request.server.articles.list(type, code);
		found = found.subList(0, Math.min(Math.max(count, 0), found.size()));
		out.writeShort(type);
		out.writeByte(subType);
		out.writeInt(code);
		if (found.isEmpty()) {
			out.writeByte(0x80);
			out.writeShort(0);
			QuoteServer.writeString(out, Articles.column(type));
			QuoteServer.writeString(out, "暂无" + Articles.column(type) + "资讯。");
			return;
		}
		out.writeByte(0);
		out.writeShort(found.size());
		for (Articles.Article article : found) {
			if (code <= 0)
				out.writeInt(article.stock);
			out.writeLong(article.id);
			out.writeInt(article.date);
			QuoteServer.writeString(out, article.title);
			if (type != Articles.REALTIME && type != Articles.MINE) {
				QuoteServer.writeString(out, article.dated());
				QuoteServer.writeString(out, article.summary);
			}
		}
	}

	/**
	 * Article text: short type, int stock, long id, int number, byte 1 when the title is wanted.
	 * The reply echoes the first four, then byte 0x80 and str a notice when the server has no such
	 * article, else byte 0, [str title, str date], str text, int 0. Type 400 (操盘精灵) is the
	 * ticker's line of the stock whose code is the id: its trading day.
	 */
	static void text(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		short type = in.readShort();
		int stock = in.readInt();
		long id = in.readLong();
		int number = in.readInt();
		boolean header = in.readByte() == 1;
		out.writeShort(type);
		out.writeInt(stock);
		out.writeLong(id);
		out.writeInt(number);
		String title, dated, text;
		Market.Stock ticker = type == Sync.BLOCK_LIST ? request.server.market.stock((int) id) : null;
		Articles.Article article = request.server.articles.find(id);
		if (ticker != null) {
			title = ticker.name;
			dated = "";
			text = Articles.day(ticker, ticker.bars.size() - 1);
		} else if (article != null && article.type == type) {
			title = article.title;
			dated = article.dated();
			text = article.text;
		} else {
			out.writeByte(0x80);
			QuoteServer.writeString(out, "该资讯已不存在。");
			return;
		}
		out.writeByte(0);
		if (header) {
			QuoteServer.writeString(out, title);
			QuoteServer.writeString(out, dated);
		}
		QuoteServer.writeString(out, text);
		out.writeInt(0);
	}

	/**
	 * Column group: short group (1 精品资讯 301-315, 2 牛博士 316-320), short titles per column. The
	 * reply is short column count and per column short code, short n, n x (int date, long id,
	 * str title, str the stock's name), newest first.
	 */
	static void columns(QuoteServer.Request request, DataOutputStream out) throws IOException {
		short group = request.in.readShort();
		short each = request.in.readShort();
		int first = group == 1 ? 301 : 316, last = group == 1 ? 315 : group == 2 ? 320 : 0;
		out.writeShort(Math.max(last - first + 1, 0));
		for (int type = first; type <= last; type++) {
			List<Articles.Article> found = request.server.articles.list((short) type, 0);
			found = found.subList(0, Math.min(each, found.size()));
			out.writeShort(type);
			out.writeShort(found.size());
			for (Articles.Article article : found) {
				out.writeInt(article.date);
				out.writeLong(article.id);
				QuoteServer.writeString(out, article.title);
				Market.Stock stock = request.server.market.stock(article.stock);
				QuoteServer.writeString(out, stock == null ? "" : stock.name);
			}
		}
	}
}
