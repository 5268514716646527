package quote;

import cn.galvizo.codec.TextCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quote server's member services: change of password (2801), the use period
 * (1301), the registration check before trading (201), recommending friends (1903) and the
 * points they earn once registered, with their query (2003) and exchange for months of use
 * (2005). Points come only from recommended friends who registered; the period is a free month
 * from the market's day, a year more when the user has paid (never, unless a test's own call
 * says so), and a month more for each month exchanged.
 */
public final class Members {
	public static final int PER_FRIEND = 20;
	static final int PER_MONTH = 60;

	private static final class Recommendation {
		final String referrer, friend;
		final int date;

		Recommendation(String referrer, String friend, int date) {
			this.referrer = referrer;
			this.friend = friend;
			this.date = date;
		}
	}

	private static final class Exchange {
		final String phone;
		final int months, date;

		Exchange(String phone, int months, int date) {
			this.phone = phone;
			this.months = months;
			this.date = date;
		}
	}

	private final Users users;
	private final List<Recommendation> recommendations = new ArrayList<>();
	private final List<Exchange> exchanges = new ArrayList<>();

	public Members(Users users) {
		this.users = users;
		int[] dates = { 20240513, 20240520, 20240527, 20240603 };
		for (int i = 1; i <= 4; i++) {
			String friend = "1390000000" + i;
			recommendations.add(new Recommendation("13912345678", friend, dates[i - 1]));
			if (i < 4)
				users.add(friend, "13579" + i);
		}
	}

	/** The user's points records: code (21 a registered friend, 11 an exchange), name, points, date. */
	synchronized List<Object[]> records(String phone) {
		List<Object[]> records = new ArrayList<>();
		for (Recommendation r : recommendations)
			if (r.referrer.equals(phone) && users.find(r.friend) != null)
				records.add(new Object[] { (short) 21, r.friend, PER_FRIEND, r.date });
		for (Exchange e : exchanges)
			if (e.phone.equals(phone))
				records.add(new Object[] { (short) 11, e.months + "个月使用期", -e.months * PER_MONTH, e.date });
		return records;
	}

	public synchronized int points(String phone) {
		int total = 0;
		for (Object[] record : records(phone))
			total += (Integer) record[2];
		return total;
	}

	/** The last day the user may use the software (yyyyMMdd). */
	synchronized int periodEnd(Users.User user) {
		int months = 1;
		for (Exchange e : exchanges)
			if (e.phone.equals(user.phone))
				months += e.months;
		LocalDate end = LocalDate.of(Market.DATE / 10000, Market.DATE / 100 % 100, Market.DATE % 100)
				.plusMonths(months).plusYears(user.paid ? 1 : 0);
		return end.getYear() * 10000 + end.getMonthValue() * 100 + end.getDayOfMonth();
	}

	private static String user(QuoteServer.Request request) throws IOException {
		return TextCodec.encode(QuoteServer.readString(request.in), String.valueOf(request.key));
	}

	/** Change of password: str phone (encoded), str old, str new; the reply is short 0 or -1, str message. */
	static void password(QuoteServer.Request request, DataOutputStream out) throws IOException {
		Users.User user = request.server.users.find(user(request));
		String old = QuoteServer.readString(request.in), fresh = QuoteServer.readString(request.in);
		if (user == null || !user.password.equals(old)) {
			out.writeShort(-1);
			QuoteServer.writeString(out, "原密码错误，密码未修改。");
			return;
		}
		user.password = fresh;
		out.writeShort(0);
		QuoteServer.writeString(out, "密码修改成功，请牢记您的新密码。");
	}

	/**
	 * Use period: int 1600 and the user (encoded), or 1601 and the device id (encoded). The reply
	 * is int the code, int 0, str the period.
	 */
	static void period(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		String who = request.in.available() > 0 ? user(request) : "";
		Users.User user = code == 1600 ? request.server.users.find(who) : null;
		out.writeInt(code);
		out.writeInt(0);
		if (user == null) {
			QuoteServer.writeString(out, "您尚未注册，注册后可查询使用期。");
			return;
		}
		int end = request.server.members.periodEnd(user);
		QuoteServer.writeString(out, String.format("您的账号%s%s，使用期至%d年%d月%d日。", user.phone,
				user.paid ? "已缴费" : "尚未缴费", end / 10000, end / 100 % 100, end % 100));
	}

	/** Registration check: str the user (encoded); the reply is short 0 for a registered user, else 1, and str why. */
	static void registered(QuoteServer.Request request, DataOutputStream out) throws IOException {
		boolean registered = request.server.users.find(user(request)) != null;
		out.writeShort(registered ? 0 : 1);
		QuoteServer.writeString(out, registered ? "您是注册用户，可以使用委托交易。"
				: "使用委托交易前请先注册：编辑短信A发送到" + Users.SMS_NUMBER + "。");
	}

	/**
	 * Recommend: str user (encoded), int n, n x str phone (encoded). The reply is int 0, str
	 * message, int friends recommended, int of them registered, int points, int n and per phone
	 * str phone, int 0 recommended / 1 already a user / 2 already recommended, str the result.
	 */
	static void recommend(QuoteServer.Request request, DataOutputStream out) throws IOException {
		Members members = request.server.members;
		String referrer = user(request);
		int n = request.in.readInt();
		List<String> phones = new ArrayList<>();
		for (int i = 0; i < n; i++)
			phones.add(user(request));
		List<Object[]> results = new ArrayList<>();
		synchronized (members) {
			for (String phone : phones) {
				boolean known = false;
				for (Recommendation r : members.recommendations)
					known |= r.friend.equals(phone);
				if (members.users.find(phone) != null)
					results.add(new Object[] { phone, 1, "已是注册用户" });
				else if (known)
					results.add(new Object[] { phone, 2, "已被推荐过" });
				else {
					members.recommendations.add(new Recommendation(referrer, phone, Market.DATE));
					results.add(new Object[] { phone, 0, "推荐成功，已发送推荐短信" });
				}
			}
		}
		int count = 0;
		for (Recommendation r : members.recommendations)
			count += r.referrer.equals(referrer) ? 1 : 0;
		out.writeInt(0);
		QuoteServer.writeString(out, "感谢您推荐好友使用操盘手。");
		out.writeInt(count);
		out.writeInt(members.records(referrer).size());
		out.writeInt(members.points(referrer));
		out.writeInt(results.size());
		for (Object[] result : results) {
			QuoteServer.writeString(out, (String) result[0]);
			out.writeInt((Integer) result[1]);
			QuoteServer.writeString(out, (String) result[2]);
		}
	}

	/**
	 * Points: str user (encoded). The reply is int 0, str "", int total, int n x (short code,
	 * str name, int points, int date), short points per month; or int -1 and str why.
	 */
	static void points(QuoteServer.Request request, DataOutputStream out) throws IOException {
		String phone = user(request);
		if (request.server.users.find(phone) == null) {
			out.writeInt(-1);
			QuoteServer.writeString(out, "积分查询仅限注册用户。");
			return;
		}
		List<Object[]> records = request.server.members.records(phone);
		out.writeInt(0);
		QuoteServer.writeString(out, "");
		out.writeInt(request.server.members.points(phone));
		out.writeInt(records.size());
		for (Object[] record : records) {
			out.writeShort((Short) record[0]);
			QuoteServer.writeString(out, (String) record[1]);
			out.writeInt((Integer) record[2]);
			out.writeInt((Integer) record[3]);
		}
		out.writeShort(PER_MONTH);
	}

	/** Exchange: str user (encoded), int months; the reply is int 0 or -1, str message. */
	static void exchange(QuoteServer.Request request, DataOutputStream out) throws IOException {
		Members members = request.server.members;
		String phone = user(request);
		int months = request.in.readInt();
		Users.User user = members.users.find(phone);
		synchronized (members) {
			if (user == null || months <= 0 || months * PER_MONTH > members.points(phone)) {
				out.writeInt(-1);
				QuoteServer.writeString(out, "积分不足，兑换失败。");
				return;
			}
			members.exchanges.add(new Exchange(phone, months, Market.DATE));
		}
		int end = members.periodEnd(user);
		out.writeInt(0);
		QuoteServer.writeString(out, String.format("兑换成功，使用期延长%d个月，至%d年%d月%d日。", months, end / 10000,
				end / 100 % 100, end % 100));
	}
}
