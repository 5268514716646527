package quote;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quote server's broker directory: brokers with their branches' addresses and
 * order phones, searched by name or initials (2405), listed by branch (2505), one branch's phone
 * (2605), and the list of the brokers' web-trade pages (2703), whose addresses point at this
 * stand-in.
 */
final class Brokers {
	/** Broker name, initials, then per branch: name, address, order phone. */
	static final String[][] DIRECTORY = {
			{ "中信证券", "ZXZQ", "北京朝阳门营业部", "北京市朝阳门北大街8号", "010-65180001", "上海淮海中路营业部", "上海市淮海中路398号", "021-63350002" },
			{ "国泰君安", "GTJA", "上海江苏路营业部", "上海市江苏路121号", "021-62520003", "深圳益田路营业部", "深圳市益田路6009号", "0755-82480004" },
			{ "华泰证券", "HTZQ", "南京中山路营业部", "南京市中山路90号", "025-84570005" },
			{ "招商证券", "ZSZQ", "深圳深南大道营业部", "深圳市深南大道7088号", "0755-83080006", "广州天河路营业部", "广州市天河路208号", "020-38790007" } };

	private static String[] broker(String name) {
		for (String[] broker : DIRECTORY)
			if (broker[0].equals(name))
				return broker;
		return null;
	}

	/** The reply's head: int 0, str "", int n; or int -1 and str why when n is 0. */
	private static boolean head(DataOutputStream out, int n, String none) throws IOException {
		out.writeInt(n > 0 ? 0 : -1);
		QuoteServer.writeString(out, n > 0 ? "" : none);
		if (n > 0)
			out.writeInt(n);
		return n > 0;
	}

	/** Search: str keyword; the brokers whose name holds it or whose initials start with it, as (name, initials). */
	static void search(QuoteServer.Request request, DataOutputStream out) throws IOException {
		String keyword = QuoteServer.readString(request.in).trim().toUpperCase();
		List<String[]> found = new ArrayList<>();
		for (String[] broker : DIRECTORY)
			if (broker[0].contains(keyword) || broker[1].startsWith(keyword))
				found.add(broker);
		if (head(out, found.size(), "没有找到与" + keyword + "相符的券商。"))
			for (String[] broker : found) {
				QuoteServer.writeString(out, broker[0]);
				QuoteServer.writeString(out, broker[1]);
			}
	}

	/** Branches: str broker, str ""; its branches as (name, address). */
	static void branches(QuoteServer.Request request, DataOutputStream out) throws IOException {
		String[] broker = broker(QuoteServer.readString(request.in));
		int n = broker == null ? 0 : (broker.length - 2) / 3;
		if (head(out, n, "该券商没有营业部资料。"))
			for (int i = 2; i < broker.length; i += 3) {
				QuoteServer.writeString(out, broker[i]);
				QuoteServer.writeString(out, broker[i + 1]);
			}
	}

	/** Branch: str broker, str branch, str ""; the branch as (name, address, order phone). */
	static void branch(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		String[] broker = broker(QuoteServer.readString(in));
		String name = QuoteServer.readString(in);
		int at = -1;
		for (int i = 2; broker != null && i < broker.length; i += 3)
			if (broker[i].equals(name))
				at = i;
		if (head(out, at < 0 ? 0 : 1, "没有找到该营业部。")) {
			QuoteServer.writeString(out, broker[at]);
			QuoteServer.writeString(out, broker[at + 1]);
			QuoteServer.writeString(out, broker[at + 2]);
		}
	}

	/** Web-trade pages: short 1; every broker as (name, the address of its page). */
	static void webTrade(QuoteServer.Request request, DataOutputStream out) throws IOException {
		request.in.readShort();
		head(out, DIRECTORY.length, "");
		for (String[] broker : DIRECTORY) {
			QuoteServer.writeString(out, broker[0]);
			QuoteServer.writeString(out, "http://" + request.server.address() + "/webtrade/" + broker[1].toLowerCase());
		}
	}
}
