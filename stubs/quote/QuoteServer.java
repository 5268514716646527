package quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the quote server (login, account, sync and quote data of cn.galvizo.NetworkThread):
 * an HTTP server on this machine that answers each POSTed packet (12-byte header: short 12578,
 * short request code, int session key, int body length) with the packet of code + 1, computed by
 * the handler registered for the code from the server's market, users and news. The payment
 * gateway's form posts are answered under its own path (Payments).
 */
public final class QuoteServer {
	public static final short MAGIC = 12578;
	public static final long SEED = 20240607L;

	/** Answers one request: reads its body from request.in and writes the reply body to out. */
	public interface Handler {
		void answer(Request request, DataOutputStream out) throws IOException;
	}

	public static final class Request {
		public final QuoteServer server;
		public final short code;
		public final int key;
		public final DataInputStream in;

		Request(QuoteServer server, short code, int key, DataInputStream in) {
			this.server = server;
			this.code = code;
			this.key = key;
			this.in = in;
		}

		/** The user whose session key the request carries, or null. */
		public Users.User user() {
			return server.users.session(key);
		}
	}

	public final Market market = new Market(SEED);
	public final Users users = new Users();
	public final News news = new News(market);
	public final Articles articles = new Articles(market);
	public final Members members = new Members(users);
	public final Payments payments = new Payments(users);
	private final Map<Integer, Handler> handlers = new HashMap<>();
	private final HttpServer http;

	private QuoteServer() throws IOException {
		handlers.put(101, Account::login);
		handlers.put(3301, Account::smsNumbers);
		handlers.put(2303, Sync::blockList);
		handlers.put(1503, Sync::pushMessage);
		handlers.put(3101, Sync::adImage);
		handlers.put(21405, Grid::grid);
		handlers.put(22005, Grid::grid);
		handlers.put(25001, Search::search);
		handlers.put(3003, Watchlists::save);
		handlers.put(2901, Watchlists::read);
		handlers.put(21305, StockQuote::intraday);
		handlers.put(21101, StockQuote::quote);
		handlers.put(21803, StockQuote::level2);
		handlers.put(21503, StockQuote::trades);
		handlers.put(21901, StockQuote::orderSizes);
		handlers.put(21601, StockInfo::financials);
		handlers.put(23001, StockInfo::sectors);
		handlers.put(805, StockInfo::tips);
		handlers.put(21703, StockInfo::fundHolding);
		handlers.put(21203, Kline::history);
		handlers.put(9901, Kline::featureNote);
		handlers.put(909, Info::titles);
		handlers.put(1005, Info::text);
		handlers.put(1603, Info::columns);
		handlers.put(1101, Memo::text);
		handlers.put(24001, Memo::upgrade);
		handlers.put(1301, Members::period);
		handlers.put(201, Members::registered);
		handlers.put(2801, Members::password);
		handlers.put(1903, Members::recommend);
		handlers.put(2003, Members::points);
		handlers.put(2005, Members::exchange);
		handlers.put(2405, Brokers::search);
		handlers.put(2505, Brokers::branches);
		handlers.put(2605, Brokers::branch);
		handlers.put(2703, Brokers::webTrade);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::exchange);
		http.createContext(Payments.PATH, payments::exchange);
	}

	/**
	 * Starts a server on a free port and points the app's quote, payment and WAP gateway addresses
	 * (the quote.* system properties) at it.
	 */
	public static QuoteServer start() throws IOException {
		QuoteServer server = new QuoteServer();
		server.http.start();
		String url = "http://" + server.address();
		for (String key : new String[] { "quote.mobile1", "quote.mobile2", "quote.backup1",
				"quote.backup2", "quote.cmwap", "quote.uniwap" })
			System.setProperty(key, url);
		System.setProperty("quote.pay", url + Payments.PATH);
		System.setProperty("quote.server", server.address());
		System.setProperty("quote.testServer", server.address());
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** host:port, as the login reply hands it to the app for its quote requests. */
	public String address() {
		return http.getAddress().getHostString() + ":" + http.getAddress().getPort();
	}

	private void exchange(HttpExchange exchange) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		short code = 0;
		int key = 0;
		Handler handler = null;
		try {
			if (in.readShort() == MAGIC) {
				code = in.readShort();
				key = in.readInt();
				in.readInt();
				handler = handlers.get((int) code);
			}
			if (handler != null)
				handler.answer(new Request(this, code, key, in), new DataOutputStream(body));
		} catch (IOException ex) {
			handler = null;
		}
		if (handler == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		out.writeShort(MAGIC);
		out.writeShort(code + 1);
		out.writeInt(key);
		out.writeInt(body.size());
		body.writeTo(out);
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, reply.size());
		try (OutputStream os = exchange.getResponseBody()) {
			reply.writeTo(os);
		}
	}

	/** A string as the protocol writes it: a short char count, then UTF-16BE chars. */
	public static String readString(DataInputStream in) throws IOException {
		char[] chars = new char[in.readShort()];
		for (int i = 0; i < chars.length; i++)
			chars[i] = in.readChar();
		return new String(chars);
	}

	public static void writeString(DataOutputStream out, String value) throws IOException {
		out.writeShort(value.length());
		out.writeChars(value);
	}
}
