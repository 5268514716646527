package quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the payment gateway that takes prepaid-card payments (the app posts its form there,
 * form-encoded, and shows the UTF-8 text it answers). A billing service: it accepts no card, so
 * every payment is refused and the account stays unpaid, unless a test's own call to accept()
 * names the card; an accepted card pays the account of the phone number given.
 */
public final class Payments {
	/** The gateway's path; the quote.pay address points at it on the quote server. */
	static final String PATH = "/szx_wap/wapgatewaypaydispatch.do";

	private final Users users;
	private final Set<String> accepted = new HashSet<>();

	Payments(Users users) {
		this.users = users;
	}

	/** Accepts the card with that number and password from now on (a test's own call only). */
	public synchronized void accept(String cardNo, String cardPwd) {
		accepted.add(cardNo + "/" + cardPwd);
	}

	void exchange(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0)
				form.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
		}
		String mobile = form.getOrDefault("mobile", "");
		Users.User user = users.find(mobile);
		String answer;
		if (!mobile.equals(form.get("mobileConfirm")))
			answer = "两次输入的手机号码不一致，缴费未成功。";
		else if (user == null)
			answer = "手机号码" + mobile + "尚未注册，缴费未成功。";
		else if (!isAccepted(form.get("cardNo") + "/" + form.get("cardPwd")))
			answer = "卡号或密码无效，缴费未成功，您的账户尚未缴费。";
		else {
			user.paid = true;
			answer = "缴费成功，手机号码" + mobile + "已开通。";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private synchronized boolean isAccepted(String card) {
		return accepted.contains(card);
	}
}
