package quote;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quote server's stock search (25001): the market's indexes and stocks whose
 * six-digit code starts with the digits typed, or whose name's pinyin initials start with the
 * letters typed.
 */
final class Search {
	/** The pinyin initials of each name the market holds, in the market's order. */
	private static final String[] INITIALS = { "SZZS", "SZCZ", "PFYH", "ZSYH", "GZMT", "ZGPA", "ZGSH", "ZGYH",
			"PAYH", "WKA", "WLY", "GLDQ", "HKWS", "DFCF", "ZXZQ", "SQJT", "HRYY", "CJDL", "XYYH", "ZXTX", "MDJT", "JDFA",
			"BYD", "NDSD" };

	/**
	 * Search: byte keyword type (3: a Hong Kong code), byte length, that many ASCII bytes (digits,
	 * or upper-case letters). The reply is short n, n x (int code, str name).
	 */
	static void search(QuoteServer.Request request, DataOutputStream out) throws IOException {
		byte type = request.in.readByte();
		String keyword = new String(request.in.readNBytes(request.in.readByte()), "US-ASCII");
		List<Market.Stock> stocks = request.server.market.stocks();
		List<Market.Stock> hits = new ArrayList<>();
		for (int i = 0; i < stocks.size() && type != 3; i++)
			if (String.format("%06d", stocks.get(i).code % 1000000).startsWith(keyword)
					|| i < INITIALS.length && INITIALS[i].startsWith(keyword))
				hits.add(stocks.get(i));
		out.writeShort(hits.size());
		for (Market.Stock stock : hits) {
			out.writeInt(stock.code);
			QuoteServer.writeString(out, stock.name);
		}
	}
}
