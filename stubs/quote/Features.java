package quote;

import cn.galvizo.codec.TextCodec;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the quote server's account checks around paid features: the registration check
 * before a quick trade (201) and the page describing a paid feature the client has met (9901).
 */
final class Features {
	/**
	 * Registration check: str the user's phone (encoded with the session key). The reply is short
	 * 0 and a notice when the phone is the session's registered user, else short 1 and the
	 * reason.
	 */
	static void registration(QuoteServer.Request request, DataOutputStream out) throws IOException {
		String phone = TextCodec.encode(QuoteServer.readString(request.in), String.valueOf(request.key));
		Users.User user = request.user();
		if (user != null && user.phone.equals(phone)) {
			out.writeShort(0);
			QuoteServer.writeString(out, "您是注册用户" + phone + "，可使用快速委托交易。");
		} else {
			out.writeShort(1);
			QuoteServer.writeString(out, "手机号" + phone + "尚未注册，请先注册后再使用委托交易。");
		}
	}

	/**
	 * Paid feature page: int client id, int feature code (209..222). The reply is short 0, str the
	 * number to send the subscription SMS to, and str the text: whether the session's user has
	 * the feature, and how to subscribe.
	 */
	static void featurePage(QuoteServer.Request request, DataOutputStream out) throws IOException {
		request.in.readInt();
		int feature = request.in.readInt();
		Users.User user = request.user();
		out.writeShort(0);
		QuoteServer.writeString(out, Users.SMS_NUMBER);
		QuoteServer.writeString(out, user != null && user.paid ? "您已开通特色功能" + feature + "。"
				: "特色功能" + feature + "需开通，请编辑短信K" + feature + "发送到" + Users.SMS_NUMBER + "开通。");
	}
}
