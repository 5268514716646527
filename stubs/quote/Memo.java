package quote;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the quote server's text pages: the texts it keeps by code (1101: points rules and
 * the ways to pay) and the upgrade check (24001) against its newest release.
 */
final class Memo {
	/** The ways to pay (codes 201..205) and how each is done. */
	static final String[][] PAYMENTS = {
			{ "短信缴费", "编辑短信BY发送到%s，每月8元，由运营商代收。" },
			{ "年卡缴费", "在软件缴费中输入年卡卡号和密码，缴费成功后使用期延长一年。" },
			{ "邮局汇款", "汇款至客服中心，附言注明手机号，到账后开通。" },
			{ "银行付款", "转账至客服中心账户，备注手机号，到账后开通。" },
			{ "网上银行", "通过网上银行转账，备注手机号，到账后开通。" } };

	/**
	 * Text by code: int code, int sub code. The reply is int code and str its text (104, the risk
	 * disclosure, the app holds itself); a code the server keeps no text for is answered with
	 * code 0, which the app ignores.
	 */
	static void text(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int code = request.in.readInt();
		String text = null;
		if (code == 206)
			text = String.format("每成功推荐一位好友注册可得%d积分，每%d积分可兑换一个月使用期。", Members.PER_FRIEND,
					Members.PER_MONTH);
		else if (code >= 201 && code < 201 + PAYMENTS.length)
			text = PAYMENTS[code - 201][0] + "：" + String.format(PAYMENTS[code - 201][1], Users.SMS_NUMBER);
		out.writeInt(text == null && code != 104 ? 0 : code);
		if (text != null)
			QuoteServer.writeString(out, text);
	}

	/**
	 * Upgrade check: short product id, short build. A client of the release's product with an
	 * older build is answered byte 1, short major, minor, patch of the newest release, str where
	 * to get it, str what is new; any other client byte 0, nothing newer.
	 */
	static void upgrade(QuoteServer.Request request, DataOutputStream out) throws IOException {
		int product = request.in.readShort();
		int build = request.in.readShort();
		if (product != Account.PRODUCT || build >= Account.BUILD) {
			out.writeByte(0);
			return;
		}
		out.writeByte(1);
		for (int part : Account.RELEASE)
			out.writeShort(part);
		QuoteServer.writeString(out, "http://" + request.server.address() + "/download");
		QuoteServer.writeString(out, "修正了已知问题。");
	}

}
