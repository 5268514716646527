package quote;

import cn.galvizo.codec.TextCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the quote server's account requests: login (101) and the registration SMS numbers
 * (3301).
 */
final class Account {
	/** The newest client release the server knows (major, minor, patch): the app's own 4.1.0. */
	static final int[] RELEASE = { 4, 1, 0 };
	/** That release's product id (the app's client type) and build, as the app sends them. */
	static final int PRODUCT = 465, BUILD = 119;

	/**
	 * Login: short user type, int key, str device id, str phone (encoded with the key), str
	 * password, int client id, str platform, int build, int major, int minor, int patch. A
	 * registered phone with its password, or a device id without a phone, gets a session; else
	 * the reply is refused with the server's message.
	 */
	static void login(QuoteServer.Request request, DataOutputStream out) throws IOException {
		DataInputStream in = request.in;
		in.readShort();
		int key = in.readInt();
		String device = QuoteServer.readString(in);
		String phone = TextCodec.encode(QuoteServer.readString(in), String.valueOf(key));
		String password = QuoteServer.readString(in);
		in.readInt();
		QuoteServer.readString(in);
		int build = in.readInt();
		Users.User user = request.server.users.find(phone);
		String refusal = null;
		if (phone.length() > 0 && user == null)
			refusal = "手机号" + phone + "尚未注册，请先编辑短信A发送到" + Users.SMS_NUMBER + "获取密码。";
		else if (user != null && !user.password.equals(password))
			refusal = "您输入的密码有误，请重新输入。";
		else if (phone.length() == 0 && device.length() == 0)
			refusal = "无法识别您的手机，请用注册的手机号和密码登录。";
		if (refusal != null) {
			out.writeShort(-1);
			QuoteServer.writeString(out, refusal);
			return;
		}
		out.writeShort(0);
		QuoteServer.writeString(out, "");
		out.writeShort(0);
		QuoteServer.writeString(out, "");
		out.writeInt(request.server.users.open(user));
		QuoteServer.writeString(out, request.server.address());
		out.writeInt(build);
		for (int part : RELEASE)
			out.writeInt(part);
		QuoteServer.writeString(out, "");
	}

	/** Registration numbers: int 207 (or 208, the password query), int 0; the reply is the int, str number, str other number. */
	static void smsNumbers(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int id = request.in.readInt();
		out.writeInt(id);
		if (id == 207 || id == 208) {
			QuoteServer.writeString(out, Users.SMS_NUMBER);
			QuoteServer.writeString(out, Users.SMS_NUMBER_ALT);
		}
	}
}
