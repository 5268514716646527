package quote;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the quote server's background requests after login: the block list that feeds the
 * scrolling ticker (2303), the push message (1503) and the ad image (3101).
 */
final class Sync {
	/** The category of the block list, and the version of the server's ad image. */
	static final short BLOCK_LIST = 400;
	static final int AD_VERSION = 1;

	/**
	 * Block list: int the client's list version, byte page size, int client version. The reply is
	 * short category, byte status; when the client's version is not the market's, status 1 and
	 * int version, short count, count x (long code, int time, str line, str code text, str
	 * turnover): one line per index and stock, at most a page.
	 */
	static void blockList(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int version = request.in.readInt();
		int pageSize = request.in.readByte();
		out.writeShort(BLOCK_LIST);
		if (version == Market.DATE) {
			out.writeByte(0);
			return;
		}
		List<Market.Stock> stocks = request.server.market.stocks();
		int count = Math.min(pageSize, stocks.size());
		out.writeByte(1);
		out.writeInt(Market.DATE);
		out.writeShort(count);
		for (Market.Stock stock : stocks.subList(0, count)) {
			int change = stock.changeRate();
			out.writeLong(stock.code);
			out.writeInt(Market.TIME / 100);
			QuoteServer.writeString(out, String.format("%s %s %s%s%%", stock.name, price(stock.last()),
					change >= 0 ? "+" : "-", percent(Math.abs(change))));
			QuoteServer.writeString(out, String.format("%06d", stock.code % 1000000));
			QuoteServer.writeString(out, "成交额" + stock.today().amount / 100000000 + "亿元");
		}
	}

	/**
	 * Push message: int the id of the last message the client has. The reply is byte status; when
	 * a newer message exists, status 1 and int id, int stock code, str title, str content, int
	 * link type 0; then int time (HHmmss) and int date (yyyyMMdd) of the market.
	 */
	static void pushMessage(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int seen = request.in.readInt();
		News.Push push = request.server.news.latest();
		if (push != null && push.id != seen) {
			out.writeByte(1);
			out.writeInt(push.id);
			out.writeInt(push.code);
			QuoteServer.writeString(out, push.title);
			QuoteServer.writeString(out, push.content);
			out.writeInt(0);
		} else
			out.writeByte(0);
		out.writeInt(Market.TIME);
		out.writeInt(Market.DATE);
	}

	/**
	 * Ad image: short 0, int the client's ad version, short width, short height, str user. The
	 * reply is int version, short width, short height, int length and a PNG of that size, empty
	 * when the client has the current version.
	 */
	static void adImage(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		in.readShort();
		int version = in.readInt();
		int width = in.readShort(), height = in.readShort();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		if (version != AD_VERSION) {
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(0x1d4f91));
			g.fillRect(0, 0, width, height);
			g.dispose();
			ImageIO.write(image, "png", png);
		}
		out.writeInt(AD_VERSION);
		out.writeShort(width);
		out.writeShort(height);
		out.writeInt(png.size());
		png.writeTo(out);
	}

	/** A price in thousandths as yuan with two decimals. */
	static String price(int value) {
		return String.format("%d.%02d", value / 1000, value % 1000 / 10);
	}

	/** Hundredths of a percent as a percent with two decimals. */
	static String percent(int value) {
		return String.format("%d.%02d", value / 100, value % 100);
	}
}
