package quote;

import cn.galvizo.codec.TextCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quote server's copy of each registered user's watchlist: saving, adding and
 * deleting stocks (3003) and reading the list back (2901).
 */
final class Watchlists {
	/** The most stocks a watchlist holds. */
	static final int CAPACITY = 100;

	/**
	 * Save: str phone (encoded with the session key), int 0, int 0, short operation (0 the whole
	 * list, 1 add, 2 delete), int n, n x int code. The reply is int 0, str "", int list size, int
	 * capacity, int failures, failures x (int code, int error type (1 unknown code, 2 already
	 * there, 3 not there, 4 full), str message); for an unknown user int -1 and the message.
	 */
	static void save(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		Users.User user = user(request);
		in.readInt();
		in.readInt();
		short operation = in.readShort();
		int[] codes = new int[in.readInt()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = in.readInt();
		if (user == null) {
			refuse(out);
			return;
		}
		List<Integer> list = request.server.users.watchlist(user.phone);
		List<Object[]> failures = new ArrayList<>();
		synchronized (list) {
			if (operation == 0)
				list.clear();
			for (int code : codes) {
				if (Grid.row(request.server.market, code) == null)
					failures.add(new Object[] { code, 1, "代码不存在" });
				else if (operation == 2 && !list.remove((Integer) code))
					failures.add(new Object[] { code, 3, "不在自选股中" });
				else if (operation != 2 && list.contains(code))
					failures.add(new Object[] { code, 2, "已在自选股中" });
				else if (operation != 2 && list.size() >= CAPACITY)
					failures.add(new Object[] { code, 4, "自选股已满" + CAPACITY + "只" });
				else if (operation != 2)
					list.add(code);
			}
			out.writeInt(0);
			QuoteServer.writeString(out, "");
			out.writeInt(list.size());
			out.writeInt(CAPACITY);
		}
		out.writeInt(failures.size());
		for (Object[] failure : failures) {
			out.writeInt((Integer) failure[0]);
			out.writeInt((Integer) failure[1]);
			QuoteServer.writeString(out, (String) failure[2]);
		}
	}

	/**
	 * Read: str phone (encoded with the session key). The reply is int 0, str "", int list size,
	 * int capacity, int n, n x int code; for an unknown user int -1 and the message.
	 */
	static void read(QuoteServer.Request request, DataOutputStream out) throws IOException {
		Users.User user = user(request);
		if (user == null) {
			refuse(out);
			return;
		}
		List<Integer> list = request.server.users.watchlist(user.phone);
		synchronized (list) {
			out.writeInt(0);
			QuoteServer.writeString(out, "");
			out.writeInt(list.size());
			out.writeInt(CAPACITY);
			out.writeInt(list.size());
			for (int code : list)
				out.writeInt(code);
		}
	}

	/** The registered user the request names, when it is the user of the request's session. */
	private static Users.User user(QuoteServer.Request request) throws IOException {
		String phone = QuoteServer.readString(request.in);
		phone = phone.length() > 0 ? TextCodec.encode(phone, String.valueOf(request.key)) : phone;
		Users.User user = request.server.users.find(phone);
		return user != null && user == request.user() ? user : null;
	}

	private static void refuse(DataOutputStream out) throws IOException {
		out.writeInt(-1);
		QuoteServer.writeString(out, "请先用注册的手机号登录，再同步自选股。");
	}
}
