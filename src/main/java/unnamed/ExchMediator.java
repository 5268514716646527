/*
 * Sends the trading client's HTTP requests and routes each reply back to the UI through Android
 * Handler messages. Each outgoing call builds a '|'-separated parameter string from device and
 * session values and encodes or encrypts it with tradeProxy. It then submits it on a new
 * HttpRequestTask that calls back into onStreamReceived or onError. A trade request first triggers
 * a key exchange when keysExchanged is false; handleResponse verifies that reply, and onResult
 * later restores the saved request and listener and sends the real packet. onStreamReceived
 * chooses a parser by the task's status code. sequence, requestId and keysExchanged are session
 * state shared by these methods.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lthj.exchangestock.NineGridActv;

import org.xml.sax.SAXException;

import norvevia.exch.message.DetailListReply;
import norvevia.exch.message.KeyExchangeMessage;
import norvevia.exch.message.LoginRequest;
import norvevia.exch.message.StockInfoMessage;
import norvevia.exch.message.VersionReply;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import norvevia.tradeProxy;

public final class ExchMediator implements TradeCallback,ResponseListener {
	/**
	 * Current request. Trade replies are parsed into it, and quote replies are written into it as
	 * a StockInfoMessage.
	 */
	public BaseRequest request;
	/**
	 * Receives results. The result-posting paths check it for null, and startKeyExchange points it
	 * at this mediator while keys are being exchanged.
	 */
	public TradeCallback listener;
	/**
	 * Set only by sendRequest, not by sendRequestIfReady or requestQuote.
	 */
	public TradeCallback lastListener;
	private Md5Digest keyHolder;
    private StreamBuffer keyGen;
    private DataCallback cipherEngine;
	/**
	 * Set from verifyKeys in handleResponse; cleared by initSession and resetState, which forces a
	 * new key exchange before the next trade packet.
	 */
	private boolean keysExchanged;
	/**
	 * Gates error messages in handleResponse; sendRequest turns it back on for every request.
	 */
	private boolean showErrors = true;
	/**
	 * Stays in 0..9998 because nextSequence wraps it.
	 */
	private int sequence = 0;
	/**
	 * Id returned in each trade reply header and sent back as the id query parameter of the next
	 * trade, exchange or action-record URL.
	 */
	private String requestId = ""; 
	/**
	 * Replaced on every send. onStreamReceived drops any stream whose task is not this instance,
	 * so only the newest request's reply is handled.
	 */
	private HttpRequestTask httpClient;
	public boolean online = true;
	/**
	 * Request and listener parked by startKeyExchange while the exchange runs; onResult restores
	 * them and onMessage forwards to the saved listener.
	 */
	BaseRequest previousRequest = null;
	TradeCallback previousListener = null;
	/**
	 * Stays at its last value, but only login and detail-list URLs use it; every other trade URL
	 * sends 0000.
	 */
	private String actionId = "";	//提交到服务器时，表示用户操作的动作编号	登录为0201，查询成交回报0202

	/**
	 * Each handler wraps this mediator. streamHandler takes header errors for requests other than
	 * VersionReply, errorHandler takes general errors, resultHandler takes successes, and
	 * messageHandler takes auth-init messages.
	 */
	private  Handler streamHandler = new AlertMessageHandler (this);  
	private Handler errorHandler = new SessionMessageHandler (this);
	private Handler resultHandler = new SessionResultHandler (this);  
	private Handler extraHandler = new EmptyMessageHandler (this);
	private Handler messageHandler = new ErrorMessageHandler (this);

	/**
	 * The 33-character reply header. Its last character is the status code, and showDialog adds a
	 * re-login hint when that code is 4.
	 */
	String headInfo;
	/**
	 * These fields are read right after the quote XML parse, and the parser receives this
	 * instance. records holds the values in document order.
	 */
	public ArrayList records = null;
	public String requestType = null;
	public String businessType = null;
	public String resultCode = null;
	public String resultMessage = null;
	public String subType = null;
	public String extraInfo = null;
	public String flagText = null;
	public String recordCount = null;
	/**
	 * Reads three '|'-terminated sections, starting from the already-read character c. Each
	 * section's characters are single bytes from read(), so casting them back to bytes and
	 * decoding as UTF-8 rebuilds multi-byte text. A section whose prefix does not match is
	 * consumed and ignored.
	 */
	private static void readServerSections ( DataInputStream dip,int c) throws IOException{
		StringBuffer s = new StringBuffer();
		// Reading stops at end of stream or at a '|'. The '|' is not kept, and c then holds the
		// first character of the next section. A -1 cast to char is 0xFFFF, so it never matches
		// '|'.
		while (c != -1) {
			s.append((char) c);
			c = dip.read();
			if ((char) c == '|') {
				c = dip.read();
				break;
			}
		}
		System.out.println("s.length():" + s.length());
		byte[] by = new byte[s.length()];
		for (int j = 0; j < by.length; j++) {
			by[j] = (byte) s.charAt(j);
		}
		String ss = new String(by, "UTF-8");
		System.out.println("ss： " + ss);
		// With "ann#<x><y>", splitting on '<' gives "", "x>" and "y>". The blank entry is skipped
		// and the last character of each other entry is cut, which stores x and y in codeList.
		if (ss.indexOf("ann#") == 0) {
			String[] sstr = ss.split("#");
			if (sstr.length >= 2) {
				String[] strCode = sstr[1].split("\\<");
				int length = strCode.length;
				Vector<String> vCaChe = new Vector<String>();
				for (int j = 0; j < length; j++) {
					if (!"".equals(strCode[j].trim())) {
						System.out.println("公告信息" + j + "   "+strCode[j].substring(0, strCode[j].length()-1));
						vCaChe.addElement(strCode[j].substring(0, strCode[j].length()-1));
					}
				}
				PersistentInfo.getInstance().codeList = vCaChe;
			}

		}
		s = new StringBuffer();
		while (c != -1) {
			s.append((char) c);
			c = dip.read();
			if ((char) c == '|') {
				c = dip.read();
				break;
			}
		}
		System.out.println("s.length():" + s.length());
		by = new byte[s.length()];
		for (int j = 0; j < by.length; j++) {
			by[j] = (byte) s.charAt(j);
		}
		ss = new String(by, "UTF-8");
		System.out.println("ss： " + ss);
		// The second section is parsed the same way, but the entries go to cacheA.
		if (ss.indexOf("price#") == 0) {
			String[] sstr = ss.split("#");
			if (sstr.length >= 2) {
				String[] strCode = sstr[1].split("\\<");
				int length = strCode.length;
				Vector<String> vCaChe = new Vector<String>();
				for (int j = 0; j < length; j++) {
					if (!"".equals(strCode[j].trim())) {
						System.out.println("行情切换信息" + j + "   "+strCode[j].substring(0, strCode[j].length()-1));
						vCaChe.addElement(strCode[j].substring(0, strCode[j].length()-1));
					}
				}
				PersistentInfo.getInstance().cacheA = vCaChe;
			}

		}
		s = new StringBuffer();
		while (c != -1) {
			s.append((char) c);
			c = dip.read();
			if ((char) c == '|') {
				c = dip.read();
				break;
			}
		}
		System.out.println("s.length():" + s.length());
		by = new byte[s.length()];
		for (int j = 0; j < by.length; j++) {
			by[j] = (byte) s.charAt(j);
		}
		ss = new String(by, "UTF-8");
		System.out.println("ss： " + ss);
		// In the third section only the text after the first '#' is kept, as brokerVersion.
		if (ss.indexOf("stock#") == 0) {
			String[] sstr = ss.split("#");
			if (sstr.length >= 2) {
				System.out.println("券商列表版本号是： " + sstr[1]);
				PersistentInfo.getInstance().brokerVersion=sstr[1];
			}
		}
	}
	
	/**
	 * Handles a decrypted trade reply in one of two modes. Before keys are exchanged it checks the
	 * key-exchange reply. After that it validates the reply header and fills the current request.
	 * Either way the sequence advances once per reply.
	 */
	private synchronized void handleResponse(byte[] packData,int length)
			throws IOException {
		if (!keysExchanged) {
			tradeProxy client = new tradeProxy();
			// A reply that fails verification resets the session through initSession. notify()
			// then wakes any thread waiting on this monitor, which is allowed because the method
			// holds it.
			keysExchanged = client.verifyKeys(packData, packData.length);
			nextSequence();
			if (keysExchanged) {
				Message msg = new Message();
				msg.obj = request;
				resultHandler.sendMessage(msg);
			}else {
				initSession(online);
				notify();
				Message msg = new Message();
				msg.obj = "密钥交换失败!";
				errorHandler.sendMessage(msg);
			}
		} else {
			if (request != null) {
				tradeProxy client = new tradeProxy();
				byte[] r = client.unpackAndDecrypt(packData,
						packData.length);
				// A null result from decryption means the session is gone. State is reset so the
				// next request starts a new key exchange.
				if (r == null) {
					Message msg = new Message();
					msg.obj = "网络连接已断开，请进入交易界面重新登录。";
					errorHandler.sendMessage(msg);
					resetState();
					return;
				}
				// Only the first length bytes of the decrypted buffer are read, where length comes
				// from the packet header in onStreamReceived.
				int r0 = length;

				BaseRequest req = request;
				int st = sequence;

				DataInputStream dip = new DataInputStream(
						new ByteArrayInputStream(r, 0, r0));

				// The header is 4 skipped characters, a 4-digit command id, a 4-digit reply code
				// and 32 skipped characters. For example, "0206" parses to 206, which matches
				// funcId 0xce.
				StreamUtil.readFixedString(dip, 4, false);
				String s1 = StreamUtil.readFixedString(dip, 4,false);
				req.message=null;
				req.flag = false;
				// The do/while(false) exists only so the validation steps can break out early.
				// flag and message carry the failure out of the loop.
				do {
					int commandId_;
					try {
						commandId_ = Integer.parseInt(s1);
					} catch (Exception e) {
						req.flag=true;
						req.message=e.getMessage();
						PersistentInfo.getInstance().primaryResponse
								.resetState();
						e.printStackTrace();
						break;
					}
					if (commandId_ == req.funcId) {
						String s2 = StreamUtil.readFixedString(dip, 4,
								false);
						try {
							req.seq = Integer.parseInt(s2);
						} catch (Exception e) {
							req.flag = true;
							req.message="Client应答码校验错误";
							e.printStackTrace();
							break;
						}
						StreamUtil.readFixedString(dip, 32,false);
						req.remark = null;
						req.enabled = false;
						// A non-zero reply code makes the rest of the reply, minus its last 16
						// bytes, the remark. Function 0xce still parses its body; any other
						// function is marked enabled, so the remark is shown as an error.
						if (req.seq != 0) {
							req.remark = StreamUtil.readFixedString(dip, dip.available() - 16,true);
							if (req.funcId != 0xce) {
								req.enabled = true;
							} else {
								req.readFrom(dip);
								dip.close();
							}
						} else {
							req.readFrom(dip);
							dip.close();
						}
					}else{
						req.flag = true;
						req.message="Client命令类型校验错误";
						System.out.println("Client命令类型校验错误");
						break;
					}
				} while (false);
				nextSequence();
			}
			// Outcomes are checked in order: a header fault shows message, an enabled reply with a
			// non-zero code shows remark, and anything else is posted as a result. A VersionReply
			// with code 0 then triggers billing.
			if (request.flag) {
				if (showErrors) {
					Message msg = new Message();
					msg.obj = request.message;
					errorHandler.sendMessage(msg);
				}
			} else {
				if (request.enabled&&!(request instanceof VersionReply) && request.seq != 0) {
					if (showErrors) {
						Message msg = new Message();
						msg.obj = request.remark;
						errorHandler.sendMessage(msg);
					}
				} else {
					if (listener != null){
						Message msg = new Message();
						msg.obj = request;
						resultHandler.sendMessage(msg);
					}
					if (request instanceof VersionReply
							&& ((VersionReply) request).seq == 0){
						requestBilling();
					}
				}
			}
		}
	}
	
	/**
	 * Sends auth-init messages to messageHandler; an empty string is also posted.
	 */
	private void notifyMessage(String msgstr) {
		System.out.println("msgstr:"+msgstr);
		Message msg = new Message();
		msg.obj = msgstr;
		messageHandler.sendMessage(msg);
	}
	
	
	/**
	 * The app id is sessionToken when it is non-empty; otherwise it is selectionMask.
	 */
	private static void applyAccountId() {
		if (TradeConstants.sessionToken == null
				|| "".equals(TradeConstants.sessionToken)){
			PersistentInfo.getInstance().setAppId(
					PersistentInfo.getInstance().selectionMask);
		}else{
			PersistentInfo.getInstance().setAppId(
					TradeConstants.sessionToken);
		}
	}
	/**
	 * For example, 9998 becomes 9999 % 9999 = 0.
	 */
	private void nextSequence() {
		sequence++;
		sequence %= 9999;
	}

	/**
	 * Sends an already-keyed trade request. The body is encrypted from req.toBytes(), and the
	 * parameter string is encoded separately and put in the URL. The len query value is the
	 * encrypted body length.
	 */
	private void sendPacket() throws IOException {
		
		if (request != null) {
			StringBuilder extparma = new StringBuilder();
			// 请求类别id
			extparma.append("pid" + "=" + "2500");
			// 版本号
			extparma.append("|" + "ver" + "=" + "XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711");
			extparma.append("|" + "imei" + "=" + TradeConstants.statusLabel);
			extparma.append("|" + "imsi" + "=" + TradeConstants.accountLabel);
			extparma.append("|" + "mdn" + "=" + TradeConstants.sessionToken);
			extparma.append("|");
			System.out.println("---extparma---"+extparma.toString());
			BaseRequest req = request;
			int st = sequence;
			byte[] param_ = req.toBytes();// 明文
			tradeProxy client = new tradeProxy();
			byte[] data_ = client.packAndEncrypt(param_,
					param_.length);// 加密的整体数据
			byte[] eparm = client.encodeData(extparma.toString().getBytes(),
					extparma.toString().length());
			String eparm_ = new String(eparm);

			httpClient = new HttpRequestTask();
			httpClient.disconnect();
			httpClient.setUseQueryBody(false);
			httpClient.setNoLengthHeader(true);
			// Login (0201) and detail-list (0202) requests are sent with regstate 1. Every other
			// request is sent with actionid 0000 and regstate -1. Offline mode sends mid=0 instead
			// of the department name.
			if (request instanceof LoginRequest) {
				actionId = "0201";
			}
			if (request instanceof DetailListReply) {
				actionId = "0202";
			}
			if(request instanceof LoginRequest || request instanceof DetailListReply){
				if(online){
				httpClient
						.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/oltrade.aspx?id="
								+ requestId
								+ "&len="
								+ data_.length
								+ "&mid=" + PersistentInfo.getInstance().departmentName
								+ "&param="+eparm_+"&actionid="+ actionId + "&regstate="+"1"
								+ "");
				}else{
					httpClient
					.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/oltrade.aspx?id="
							+ requestId
							+ "&len="
							+ data_.length
							+ "&mid=" + 0
							+ "&param="+eparm_+"&actionid="+ actionId + "&regstate="+"1"
							+ "");
				}
			}else{
				if(online){
					httpClient
					.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/oltrade.aspx?id="
							+ requestId
							+ "&len="
							+ data_.length
							+ "&mid=" + PersistentInfo.getInstance().departmentName
							+ "&param="+eparm_+"&actionid=" + "0000" + "&regstate="+"-1"
							+ "");
					System.out.println("URL: "+"http://stats.broker.example/oltrade.aspx?id="
									+ requestId + "&len=" + data_.length
									+ "&mid=" + PersistentInfo.getInstance().departmentName + "&param=" + eparm_
									+ "&actionid=" + "0000" + "&regstate=" + "-1" + "");
				}else{
					httpClient
					.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/oltrade.aspx?id="
							+ requestId
							+ "&len="
							+ data_.length
							+ "&mid=" + 0
							+ "&param="+eparm_+"&actionid=" + "0000" + "&regstate="+"-1"
							+ "");
				}
			}
			
			httpClient.submit(data_, this);
			httpClient.start2();
		}
	}

	public ExchMediator() {

	}

	/* 发起密钥交换请求 */
	private synchronized boolean startKeyExchange() throws IOException {
		// Runs only when keys are missing and the current request is not itself a key exchange, so
		// repeated sends within a session do nothing here. request keeps the caller's request
		// while listener becomes this mediator. It always returns true, so callers must check
		// keysExchanged instead.
		if (!keysExchanged && !(request instanceof KeyExchangeMessage)) {
			applyAccountId();
			previousRequest = request;
			previousListener = listener;
			BaseRequest req = new KeyExchangeMessage(online);
			listener = this;// 只是为监听密钥交换
			int st = sequence;
			byte[] params_ = req.toBytes();// 明文
			tradeProxy client = new tradeProxy();
			// Writing through the DataOutputStream copies the encrypted bytes unchanged, so
			// cli_dat equals data.
			byte[] data = client.packAndEncryptKey(params_, params_.length);
			String data1 = new String(data);
			String data2 = new String(HexUtil.hexEncode(data));

			ByteArrayOutputStream baout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(baout);
			dout.write(data, 0, data.length);
			byte[] cli_dat = baout.toByteArray();
			dout.close();
			httpClient = new HttpRequestTask();
			httpClient.setNoLengthHeader(true);
			httpClient.setUseQueryBody(false);
			StringBuilder extparma = new StringBuilder();
			extparma.append("pid" + "=" + "2500");
			extparma.append("|" + "ver" + "=" + "XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711");
			extparma.append("|" + "imei" + "=" + TradeConstants.statusLabel);
			extparma.append("|" + "imsi" + "=" + TradeConstants.accountLabel);
			extparma.append("|" + "mdn" + "=" + TradeConstants.sessionToken);
			extparma.append("|");
			byte[] cli_extparma = client.encodeData(extparma.toString()
					.getBytes(), extparma.toString().length());
			String cli_extparma_ = new String(cli_extparma);
			if(online){
			// apptype 0x57 is 87, the same value the action-record URLs send.
			httpClient.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/oltrade.aspx?id="
					+ requestId + "&len=" + cli_dat.length + "&apptype=" + 0x57
					+ "&mid=" + PersistentInfo.getInstance().departmentName + "&param=" + cli_extparma_
					+ "");
			}else{
			httpClient.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/oltrade.aspx?id="
					+ requestId + "&mid=" + 0 + "&len=" + cli_dat.length + "&apptype=" + 0x57
					+ "&param=" + cli_extparma_ + "");	
			}
			httpClient.submit(cli_dat, this);
			httpClient.start2();
		}
		return true;
	}

	/**
	 * Resets the session and sets up the key material. In online mode the key value is parsed from
	 * loginTime as base-16 hex; offline mode uses the fixed hex constant. Both are paired with
	 * exponent 3 and passed to cipherEngine.
	 */
	public final void initSession(boolean onLineFlag) {
		sequence = 0;
		requestId = "";
		keysExchanged = false;
		keyHolder = new Md5Digest();

		online = onLineFlag;
		BigInteger cookie_ = null;
		if (onLineFlag) {
			// An empty loginTime returns early. At that point keysExchanged is cleared and online
			// is set, but cipherEngine and keyGen keep their earlier values.
			if("".equals(PersistentInfo.getInstance().loginTime)) return;
			cookie_ = new BigInteger(
					PersistentInfo.getInstance().loginTime, 16);
		} else {
			cookie_ = new BigInteger(
					"A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D",
					16);
		}

		applyAccountId();

		BigInteger biExp = new BigInteger("03", 16);
		cipherEngine =new BlockPaddingCalculator();
		BigIntegerPair keyParams = new BigIntegerPair(cookie_,
				biExp);
		cipherEngine.onData( keyParams);
		keyGen = new StreamBuffer();
	}

	/**
	 * 获取资源信息
	 */
	public final void requestInit() {
		// Starts auth initialization with status 2. Its reply is parsed by the status-2 branch of
		// onStreamReceived. The encoded parameter string is sent both in the URL and as the body.
		StringBuilder extparma = new StringBuilder();
		extparma.append("mid=" + 0);
		extparma.append("|" + "ver" + "=" + "XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711");
		extparma.append("|" + "imei" + "=" + TradeConstants.statusLabel);
		extparma.append("|" + "imsi" + "=" + TradeConstants.accountLabel);
		extparma.append("|" + "mdn" + "=" + TradeConstants.sessionToken);
		extparma.append("|");

		tradeProxy client = new tradeProxy();
		byte[] cli_extparma = client.encodeData(extparma.toString()
				.getBytes(), extparma.toString().length());
		String cli_extparma_ = new String(cli_extparma);
		httpClient = new HttpRequestTask();
		httpClient.disconnect();
		httpClient.setStatus(2);// 2: 鉴权初始化
		httpClient.setUseQueryBody(false);
		httpClient.setBaseUrl("http://" + TradeConstants.address("trade.auth", "login.broker.example") + "/Lthj_bs_Handler.ashx?pid=cps&cid=2500"
		+ "&ver=XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711&fid=ini"+"&param="+
		cli_extparma_ + "&");
		System.out.println("url:http://login.broker.example/Lthj_bs_Handler.ashx?pid=cps&cid=2500"
		+ "&ver=XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711&fid=ini"+"&param="+
		cli_extparma_ + "&");

		httpClient.submit(cli_extparma, this);
		httpClient.start2();
	}
	/**
	 * 计费请求
	 */
	public final void requestBilling() {
		// Sends the billing call with status 4; the reply is only decoded and printed. Unlike the
		// other builders, it passes the byte length rather than the String length to encodeData.
		StringBuilder extparma = new StringBuilder();
		extparma.append("mdn" + "=" +TradeConstants.sessionToken );
		extparma.append("|"+"mid"+"="+PersistentInfo.getInstance().departmentName);
		extparma.append("|" + "imei" + "=" + TradeConstants.statusLabel);
		extparma.append("|" + "imsi" + "=" + TradeConstants.accountLabel);
		extparma.append("|"+"phonetype"+"="+TradeConstants.pendingMessage);
		extparma.append("|");

		tradeProxy client = new tradeProxy();		
		byte[] cli_extparma = client.encodeData(extparma.toString().getBytes(), extparma.toString().getBytes().length);		
		String cli_extparma_ = new String(cli_extparma);
		httpClient = new HttpRequestTask();
		httpClient.disconnect();
		httpClient.setUseQueryBody(false);
		httpClient.setStatus(4);// 4: 计费
		httpClient.setBaseUrl("http://" + TradeConstants.address("trade.auth", "login.broker.example") + "/Lthj_bs_Handler.ashx?pid=cps&cid=2500"
		+ "&ver=XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711&fid=account"+"&param="+
		cli_extparma_ + "&");
		System.out.println("计费url:http://login.broker.example/Lthj_bs_Handler.ashx?pid=cps&cid=2500"
		+ "&ver=XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711&fid=account"+"&param="+
		cli_extparma_ + "&");
		httpClient.submit(cli_extparma, this);
		httpClient.start2();
	}
	
	

	/**
	 * Chooses how to read a reply by the task's status code: 3 ignored, 5 quote XML, 2 auth init,
	 * 4 billing. Any other status is a framed trade packet. A stream from any task other than the
	 * current httpClient is dropped.
	 */
	@Override
	public final synchronized void onStreamReceived(DataInputStream dip,
			HttpRequestTask task) throws IOException,
			ParserConfigurationException, SAXException {
		System.out.println("000000");

		// 3: 用户行为记录，不处理返回
		if (task != httpClient || task.getStatus() == 3) {
			return;
		} else if (task.getStatus() == 5) {// 5: 行情
			SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			sp.parse(dip, new ResponseParser(this));
			// Maps records onto the StockInfoMessage by index: case 1 sets stkCode from records[0]
			// and case 2 sets stkName from records[1]. Cases 3 to 29 fill priceFields[0..26] from
			// reordered record slots; for example, i=6 writes priceFields[3] from records[13].
			for (int i = 0; i < records.size(); i++) {
				switch (i) {
				case 1:
					((StockInfoMessage) request).stkCode = (String) records.get(i-1);
					break;
				case 2:
					((StockInfoMessage) request).stkName = (String) records.get(i-1);
					break;
				case 3:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(3);
					break;
				case 4:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(4);
					break;
				case 5:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(5);
					break;
				case 6:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(13);
					break;
				case 7:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(14);
					break;
				case 8:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(11);
					break;
				case 9:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(12);
					break;
				case 10:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(9);
					break;
				case 11:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(10);
					break;
				case 12:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(23);
					break;
				case 13:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(24);
					break;
				case 14:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(21);
					break;
				case 15:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(22);
					break;
				case 16:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(19);
					break;
				case 17:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(20);
					break;
				case 18:
					// The value in priceFields[15] has its last two characters removed.
					String current_price = (String) records.get(6);
					((StockInfoMessage) request).priceFields[i - 3] = current_price.substring(0, current_price.length()-2);
					break;
				case 19:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(7);
					break;
				case 20:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(8);
					break;
				case 21:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(15);
					break;
				case 22:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(16);
					break;
				case 23:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(17);
					break;
				case 24:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(18);
					break;
				case 25:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(25);
					break;
				case 26:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(26);
					break;
				case 27:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(27);
					break;
				case 28:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(28);
					break;
				case 29:
					((StockInfoMessage) request).priceFields[i - 3] = (String) records.get(2);
					break;
				}
			}
			// In business type 20, a non-zero resultCode posts resultMessage as an error and still
			// falls through. A zero code with a subType other than 77 returns without posting
			// anything.
			if ("20".equals(businessType)) {
				if (!"0".equals(resultCode)) {
					if (listener != null) {
						Message msg = new Message();
						msg.obj = resultMessage;
						errorHandler.sendMessage(msg);
					}
				} else if (!"77".equals(subType)) {
					System.out.println("---ExchMediator---ArrayBusinessType is not 77");
					return;
				}
			}
			// The quote is posted only when recordCount, compared as text, equals the number of
			// parsed records.
			if (!recordCount.equals(records.size()+"")) {
				System.out.println("---ExchMediator---ArrayRecordCount is not equal");
				return;
			}
			if (listener != null) {
				Message msg = new Message();
				msg.obj=request;
				resultHandler.sendMessage(msg);
			}
			return;
		} else if (task.getStatus() == 2) {// 2: 鉴权初始化
			NineGridActv.instance.setStatus("正在加载解析数据......");
			// The auth reply starts with three '#'-terminated fields: a header tag, the server
			// version and the format. Only a format starting with "str" is parsed further.
			StringBuffer s = new StringBuffer();
			int c = dip.read();
			System.out.println("c:"+c);
			while (c != -1) {
				s.append((char) c);
				c = dip.read();
				if ((char) c == '#') {
					c = dip.read();
					break;
				}
			}
			System.out.println("头标识:" + s.toString());
			s = new StringBuffer();
			while (c != -1) {
				s.append((char) c);
				c = dip.read();
				if ((char) c == '#') {
					c = dip.read();
					break;
				}
			}
			System.out.println("服务器版本号:" + s.toString());
			s = new StringBuffer();
			while (c != -1) {
				s.append((char) c);
				c = dip.read();
				if ((char) c == '#') {
					c = dip.read();
					break;
				}
			}
			System.out.println("报文格式:" + s.toString());
			if(s.indexOf("str")==0){
				s = new StringBuffer();
				while (c != -1) {
					s.append((char) c);
					c = dip.read();
					if ((char) c == '#') {
						c = dip.read();
						break;
					}
				}
				System.out.println("鉴权正确与错误:" + s.toString());
				// success is inverted here: it stays true, meaning the error path, unless the
				// result field starts with "success".
				boolean  success=true;
				if(s.indexOf("success")==0){
					System.out.println("成功");
					success=false;
					}else if(s.indexOf("failed")==0){
					System.out.println("失败");
					}
				s = new StringBuffer();
				while (c != -1) {
					s.append((char) c);
					c = dip.read();
					if ((char) c == '|') {
						c = dip.read();
						break;
					}
				}
					// The '|'-terminated length field is only parsed and printed; the reads that
					// follow still run until a separator or end of stream.
					int length = Integer.parseInt(s.toString());
					System.out.println("长度:"+length);
					s = new StringBuffer();
					if(success){
						/** 错误信息 **/
						while (c != -1) {
							c = dip.read();
							if ((char) c == '|') {
								c = dip.read();
								break;
							}
						}
						while (c != -1) {
							s.append((char) c);
							c = dip.read();
						}
						byte[] by = new byte[s.length()];
						for (int j = 0; j < by.length; j++) {
							by[j] = (byte) s.charAt(j);
						}
						String erromsg = new String(by, "UTF-8");
						String errorMessage=erromsg.substring(erromsg.indexOf("#")+1,erromsg.length()-1);
						System.out.println("错误信息----"+errorMessage);
						Message msg=new Message();
						msg.obj=errorMessage;
						messageHandler.sendMessage(msg);
						return;
					}
					while (c != -1) {
						s.append((char) c);
						c = dip.read();
						if ((char) c == '|') {
							c = dip.read();
							break;
						}
					}
					System.out.println("s.length():" + s.length());
				byte[] by = new byte[s.length()];
				for (int j = 0; j < by.length; j++) {
					by[j] = (byte) s.charAt(j);
				}
				String sr = new String(by, "UTF-8");
				// A "close#" section has two or three '#' parts. When the second part starts with
				// "true", the optional third part is shown through notifyMessage. Otherwise the
				// three server sections are read and trading resumes. Any other part count reports
				// a protocol error.
				if (sr.indexOf("close#") == 0) {
					String[] sstr = sr.split("#");
					if(sstr!=null){
						switch(sstr.length){
						case 2:
							if(sstr[1].indexOf("true")==0){
								notifyMessage("");
							}else{
								readServerSections(dip,c);
								NineGridActv.instance.resumeTrade();
							}
							break;
						case 3:
							if(sstr[1].indexOf("true")==0){
								notifyMessage(sstr[2]);
							}else{
								readServerSections(dip,c);
								NineGridActv.instance.resumeTrade();
							}
							break;
						default:
							notifyMessage("鉴权返回数据协议错误");
							break;
						}
					}	
				}
			System.out.println("其他信息"+sr);
			return;
			}
			return;
		} else if (task.getStatus() == 4) {// 4: 计费
			// Each character from readLine holds one byte, so converting back to bytes allows a
			// UTF-8 decode.
			String content = dip.readLine();

			byte[] by = new byte[content.length()];
			for (int j = 0; j < by.length; j++) {
				by[j] = (byte) content.charAt(j);
			}
			content = new String(by, "UTF-8");
			System.out.println("计费返回："+content);
			return;
		} else {
			byte[] requestBytes;
			{
				requestBytes = new byte[4];
				for (int i = 0; i < 4; i++) {
					requestBytes[i] = (byte) dip.readByte();
				}
			}
			// The 33-byte header holds the id for the next request followed by one status
			// character. Any status other than "0" means the rest of the stream is error text.
			byte[] requestIdBytes = new byte[33];
			// 服务器回传的id号，供下次请求用
			for (int j = 0; j < requestIdBytes.length; j++) {
				requestIdBytes[j] = (byte) dip.readByte();
			}

			headInfo = new String(requestIdBytes, "UTF-8");// id
			requestId = headInfo.substring(0, headInfo.length()-1);
			System.out.println("headInfo:" + headInfo);
			if (!headInfo.substring(headInfo.length()-1).equals("0")) {
				byte[] bb = new byte[dip.available()];
				dip.readFully(bb);
				String sr = new String(bb, "UTF-8");// 显示错误信息
				Message msg = new Message();
				msg.obj = sr;
				// Header errors for a VersionReply go to errorHandler; all other requests use
				// streamHandler.
				if (request != null && request instanceof VersionReply){
					errorHandler.sendMessage(msg);
				}else{
					streamHandler.sendMessage(msg);
				}
				return;
			}
			// get packet length.
			int available = dip.available();
			System.out.println("---------ain-="+available);
			if (available != 0) {
				// 10 skipped bytes, a 4-byte int and 86 more skipped bytes make 100 bytes before a
				// 10-digit ASCII length. For example, "0000000512" gives 512.
				dip.skipBytes(10);
				dip.readInt();
				dip.skipBytes(86);
				byte[] bb = new byte[10];
				dip.read(bb, 0, 10);
				int length = Integer.parseInt(new String(bb));
				System.out.println("length:" + length);
				if (length < 0) {
					throw new IOException("invalid packet length: " + length);
				}
				// readfully data.
				int offset = 0;
				// The initial capacity is capped at 8192, so a large claimed length does not
				// allocate everything up front. The loop reads exactly length bytes and throws if
				// the stream ends first.
				ByteArrayOutputStream packOut = new ByteArrayOutputStream(Math.min(length, 8192));
				byte[] chunk = new byte[8192];
				while (offset < length) {
					int n = dip.read(chunk, 0, Math.min(chunk.length, length - offset));
					if (n < 0) {
						throw new IOException("unexpected end of packet data");
					}
					packOut.write(chunk, 0, n);
					offset += n;
				}
				byte[] packData = packOut.toByteArray();

				handleResponse(packData,length );
			}
			return;
		}
	}

	/**
	 * A reply with a remark is reported as an error. Otherwise the request and listener parked by
	 * startKeyExchange are restored and the real packet is sent. Send failures are only printed.
	 */
	@Override
	public final synchronized void onResult(BaseRequest ret) {
		System.out.println("theListener responseExchCallBack");
		int errorCode_ = ret.seq;
		if (ret.remark != null){
			Message msg = new Message();
			msg.obj = ret.remark;
			errorHandler.sendMessage(msg);
		} else {
			request = previousRequest;
			listener = previousListener;
			try {
				sendPacket();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Uses the listener saved by startKeyExchange, not the current one.
	 */
	@Override
	public final void onMessage(String result) {
		previousListener.onMessage(result);
	}
	
	/**
	 * Prefers the frame activity and falls back to the login activity. When neither instance
	 * exists, no dialog is shown.
	 */
	public final void showDialog(String title, String message) {
		if(frameActivity.instance!=null)
			new AlertDialog.Builder(frameActivity.instance)
					.setTitle(title)
					.setPositiveButton("确定",
							new ExitDialogClickListener(this))
							.setMessage(headInfo.substring(headInfo.length()-1).equals("4")?message+"\n如果已登录，请重新登录":message)
					.show();
		else if(TradeLoginActv.instance!=null){
			new AlertDialog.Builder(TradeLoginActv.instance)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("确定",
					new LogoutClickListener(this))
			.show();
		}
	}

	/**
	 * When keys are already exchanged, the packet is sent at once. Otherwise startKeyExchange
	 * sends the exchange first and the packet waits for onResult.
	 */
	public final synchronized void sendRequest(BaseRequest req, TradeCallback listener)
			throws IOException {
		System.out.println("request ********"+req);
		showErrors = true;
		request = req;
		this.listener = listener;
		lastListener = listener;
		if (request != null) {
			startKeyExchange();
			if (keysExchanged) {
				sendPacket();
			}

		}
	}

	/**
	 * Same flow as sendRequest, but it leaves showErrors and lastListener unchanged.
	 */
	public final synchronized void sendRequestIfReady(BaseRequest req, TradeCallback listener)
			throws IOException {

		request = req;
		this.listener = listener;
		if (request != null) {
			startKeyExchange();
			if (keysExchanged) {
				sendPacket();
			}
		}
	}

	/**
	 * Unlike initSession, this leaves cipherEngine, keyGen and keyHolder unchanged.
	 */
	public final void resetState() {
		sequence = 0;
		requestId = "";
		keysExchanged = false;
	}

	/**
	 * mid must contain a ':'; the text between the first and second colon is sent, so "a:b" sends
	 * "b". Status 3 makes onStreamReceived ignore the reply.
	 */
	final public void recordUserAction(String mid) {
		StringBuilder extparma = new StringBuilder();
		// 请求类别id
		extparma.append("pid" + "=" + "2500");
		// 版本号
		extparma.append("|" + "ver" + "=" + "XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711");
		extparma.append("|" + "imei" + "=" + TradeConstants.statusLabel);
		extparma.append("|" + "imsi" + "=" + TradeConstants.accountLabel);
		extparma.append("|" + "mdn" + "=" + TradeConstants.sessionToken);
		extparma.append("|");

		tradeProxy client = new tradeProxy();
		byte[] eparm = client.encodeData(extparma.toString().getBytes(),
				extparma.toString().length());
		String eparm_ = new String(eparm);

		httpClient = new HttpRequestTask();
		httpClient.setStatus(3);// 3: 用户行为记录
		httpClient.disconnect();
		httpClient.setUseQueryBody(false);
		httpClient.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/useractionrecord.aspx?id="
				+ requestId + "&len=" + eparm.length + "&apptype=87"+"&mid="+mid.split(":")[1]
				+ "&param="+eparm_+"&actionid=" + "0201" + "&regstate="+"0"
				+ "");

		httpClient.submit(eparm, this);
		httpClient.start2();
	}
	/**
	 * 请求行情数据
	 * @param minutes 行情请求参数
	 * @param request 基本请求参数
	 * @param listener
	 */
	public final void requestQuote(String minutes,BaseRequest request,TradeCallback listener) {
		// The quote host is the first entry of cacheB. The caller's request must be a
		// StockInfoMessage because the status-5 parser casts it.
		this.request = request;
		this.listener = listener;
		StringBuilder extparma = new StringBuilder();
		extparma.append("mid" + "=" + 0);
		// 版本号
		extparma.append("|" + "ver" + "=" + "XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711");
		extparma.append("|" + "imei" + "=" + TradeConstants.statusLabel);
		extparma.append("|" + "imsi" + "=" + TradeConstants.accountLabel);
		extparma.append("|" + "mdn" + "=" + TradeConstants.sessionToken);
		extparma.append("|");

		tradeProxy client = new tradeProxy();
		String url="http://" + (String) PersistentInfo.getInstance().cacheB.get(0) + "/stockquot.aspx?ProtocolVersion=10020&RequestTypeList=20&ParamInt_108="
		+ minutes;
		byte[] eparm = client.encodeData(extparma.toString().getBytes(),
				extparma.toString().length());
		String eparm_ = new String(eparm);

		httpClient = new HttpRequestTask();
		httpClient.disconnect();
		httpClient.setStatus(5);// 5: 行情
		httpClient.setUseQueryBody(false);
		httpClient.setBaseUrl(url);
		System.out.println(url);

		httpClient.submit(eparm, this);
		httpClient.start2();
	}
	/**
	 * 退出系统的时候记录
	 */
	final public void recordExit() {
		// Same as recordUserAction but with actionid 0001, regstate -1 and the stored department
		// name as mid.
		StringBuilder extparma = new StringBuilder();
		// 请求类别id
		extparma.append("pid" + "=" + "2500");
		// 版本号
		extparma.append("|" + "ver" + "=" + "XCT_SF.CPS_ANDRIOD.PAD_V1.2.4.120711");
		extparma.append("|" + "imei" + "=" + TradeConstants.statusLabel);
		extparma.append("|" + "imsi" + "=" + TradeConstants.accountLabel);
		extparma.append("|" + "mdn" + "=" + TradeConstants.sessionToken);
		extparma.append("|");

		tradeProxy client = new tradeProxy();
		byte[] eparm = client.encodeData(extparma.toString().getBytes(),
				extparma.toString().length());
		String eparm_ = new String(eparm);

		httpClient = new HttpRequestTask();
		httpClient.setStatus(3);// 3: 用户行为记录
		httpClient.disconnect();
		httpClient.setUseQueryBody(false);
		httpClient
				.setBaseUrl("http://" + TradeConstants.address("trade.server", "stats.broker.example") + "/useractionrecord.aspx?id="
						+ requestId + "&len=" + eparm.length + "&apptype=87"+"&mid="+PersistentInfo.getInstance().departmentName
						+ "&param="+eparm_+"&actionid=" + "0001" + "&regstate="+"-1"
						+ "");

		httpClient.submit(eparm, this);
		httpClient.start2();
	}

	/**
	 * Failures of the auth-init request go to messageHandler and all others to errorHandler. The
	 * check reads the current httpClient, not the task that failed.
	 */
	@Override
	public final void onError(String errorMsg) {
		Message msg = new Message();
		msg.obj=errorMsg;
		if(httpClient.getStatus()==2){
			messageHandler.sendMessage(msg);
		}else{
			errorHandler.sendMessage(msg);
		}
		
	}

}
