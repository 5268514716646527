package quote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quote server's accounts: the registered users (phone number and password,
 * registered by SMS to the server's numbers) and the sessions their logins opened. A user has
 * not paid unless a test's own call says so.
 */
public final class Users {
	/** The numbers a new user sends the registration SMS to. */
	public static final String SMS_NUMBER = "106900000000", SMS_NUMBER_ALT = "106900000001";

	public static final class User {
		public final String phone;
		public String password;
		public boolean paid = false;

		User(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<Integer, User> sessions = new HashMap<>();
	private int nextKey = 1001;

	public Users() {
		add("13912345678", "246810");
	}

	public synchronized User add(String phone, String password) {
		User user = new User(phone, password);
		users.put(phone, user);
		return user;
	}

	public synchronized User find(String phone) {
		return users.get(phone);
	}

	/** Opens a session for the user (null for a device without an account) and returns its key. */
	public synchronized int open(User user) {
		sessions.put(nextKey, user);
		return nextKey++;
	}

	/** The user whose session the key is, or null. */
	public synchronized User session(int key) {
		return sessions.get(key);
	}

	private final Map<String, List<Integer>> watchlists = new HashMap<>();

	/** The watchlist the server keeps for a registered user (Watchlists, 3003/2901). */
	public synchronized List<Integer> watchlist(String phone) {
		return watchlists.computeIfAbsent(phone, key -> new ArrayList<>());
	}
}
