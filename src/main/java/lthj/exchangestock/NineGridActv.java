/*
 * Entry activity that, when started with an "action_cmd" extra, either starts the trading session
 * or shuts it down. onCreate stores the screen size, device identifiers and data directories in
 * shared singletons, shows a status label and posts a delayed start task. onNewIntent hands later
 * intents to processIntent. processIntent parses a pipe-delimited parameter string, checks the
 * network through getNetworkType, keeps optional stock parameters in static fields, then either
 * sends an authentication request or calls resumeTrade. resumeTrade opens the main frame, with a
 * buy or sell tab preselected, or the login screen, depending on PersistentInfo.isDirty and
 * hasStockParam.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import norvevia.exch.ui.LoadDepart;
import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.NewSellActiv;
import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import norvevia.tradeProxy;

import unnamed.RecordStore;
import unnamed.TradeConstants;
import unnamed.RecordStore2;
import unnamed.PersistentInfo;
import unnamed.ExitDialogListener3;
import unnamed.ExitPromptListener;
import unnamed.NineGridStartRunnable;
import unnamed.PromptHandler;
import unnamed.NineGridWirelessSettingsListener;
import unnamed.NineGridOkListener;

public class NineGridActv extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Static reference set in onCreate so that other classes can reach the running activity.
	 */
	public static NineGridActv instance = null;

	private boolean created = false;

	/**
	 * Set by processIntent from the extras and cleared again in onPause.
	 */
	public static String stockCode;

	public static String market;

	/**
	 * Read by resumeTrade: 1 selects the buy tab and 2 the sell tab; onPause resets it to 0.
	 */
	public static int direction;

	/**
	 * Set true when the intent carries a market and a stock code; nothing in this class sets it
	 * back to false.
	 */
	public static boolean hasStockParam = false;

	public TextView statusView;

	/**
	 * resumeTrade does nothing at all unless this has been set by a "cmd_run_trade" intent.
	 */
	public static boolean tradeRunning = false;

	public String statusText;

	/**
	 * setStatus posts an empty message here after updating statusText.
	 */
	public Handler handler = new PromptHandler(this);

	public NetworkInfo networkInfo;

	public int screenWidth;

	public int screenHeight;

	/**
	 * 获取APP属性
	 * 
	 * @return String
	 */
	public final String getStringResource(int resourceId) {
		// Returns an empty string when the resource lookup throws, so callers never get null from
		// a failed lookup.
		String getedloadString = "";
		try {
			getedloadString = this.getWindow().getContext().getResources()
					.getString((resourceId));
		} catch (Exception e) {
			System.out.println("--getAppProperty-=" + e);
		}

		return getedloadString;
	}

	// -------------------- 事件处理区 ---------------------//

	public final void processIntent(Intent startIntent) {
		try {
			// An intent without "action_cmd" just closes the activity.
			boolean hasFlag = startIntent.hasExtra("action_cmd");
			if (!hasFlag) {
				finish();
				return;
			}
			String actionCmd = startIntent.getStringExtra("action_cmd");
			//--- 启动交易内核
			if (actionCmd.equals("cmd_run_trade")) {
				tradeRunning = true;
				//---先获取手机号码
				Bundle bundle = startIntent.getExtras();
				String standardStr = bundle.getString("action_param_standard");
				String uiid = bundle.getString("action_param_uiid");
				String netType = bundle.getString("action_param_net");
				System.out.println("netType:" + netType);
				// The three bundle strings are copied into shared TradeConstants fields for later
				// use elsewhere.
				TradeConstants.serverAddress = netType;
				TradeConstants.fundsLabel = uiid;
				TradeConstants.holdingsLabel = standardStr;
				TradeConstants.emptyString = bundle.getString("action");

				// Each value is read from its key up to the next "|".
				int mdnIndex = standardStr.indexOf("mdn");
				System.out.println("---NineGridActv standardStr---: "
						+ standardStr);
				int phoneTypeIndex = standardStr.indexOf("phonetype");
				if (-1 != phoneTypeIndex) {
					int phoneTypeEndIndex = standardStr
							.indexOf("|", phoneTypeIndex);
					// Skips the 9 characters of "phonetype" plus the one character after it.
					int offset = 10;
					String phoneType = standardStr.substring(phoneTypeIndex
							+ offset, phoneTypeEndIndex);
					if (phoneType != null && !"".equals(phoneType)) {
						TradeConstants.pendingMessage = phoneType;
					} else {
						throw new Exception("---phoneType---   不存在");
					}
				}
				if (-1 != mdnIndex) {
					//--- 再获取分隔符的位置
					int mdnEndIndex = standardStr.indexOf("|", mdnIndex);
					// Skips "mdn" plus one character, e.g. "mdn=123|" gives mdnIndex 0, end 7 and
					// substring(4, 7) = "123".
					int offset = 4;
					String phoneNumber = standardStr.substring(
							mdnIndex + offset, mdnEndIndex);
					if (phoneNumber != null && !"".equals(phoneNumber)) {

						//--- 保存手机号码参数值到TradeConstants类中
						TradeConstants.sessionToken = phoneNumber;

						// getNetworkType yields "", "0", "2" or "lthj", so only the no-network
						// result "lthj" reaches this error dialog.
						String netType2 = getNetworkType();
						if (!"".equals(netType2) && !"0".equals(netType2)
								&& !"2".equals(netType2)) {
							String msg = "非常抱歉，您的手机网络不可用，请设置您的网络或重试.";
							msg += "[错误代码：" + TradeConstants.codeOrderFailed
									+ "]";
							showErrorDialog(msg);
							return;

						}
						if (bundle != null
								&& bundle.containsKey("action_param_market")
								&& bundle
										.containsKey("action_param_stockcode")) {
							hasStockParam = true;
							System.out.println("----have param");
							String market_temp = bundle
									.getString("action_param_market");
							String stockCodeTemp = bundle
									.getString("action_param_stockcode");
							direction = bundle.getInt("action_param_direction");
							// Left-pads with zeros to six digits, e.g. "600" becomes "000600";
							// codes of six or more characters are left unchanged.
							if (stockCodeTemp.length() != 6) {
								int allLen = 6;
								int len = stockCodeTemp.length();
								for (int i = 0; i < allLen - len; i++) {
									stockCodeTemp = "0" + stockCodeTemp;
								}
							}
							stockCode = stockCodeTemp;
							market = market_temp;
						}
						// Without an existing session, show the connecting status and send the
						// authentication request; otherwise continue straight into the trade
						// screens.
						if (!PersistentInfo.getInstance().isDirty) {
							System.out.println("发送鉴权");
							//--- 显示联网提示信息，以便发送交易请求数据
							statusText = "正在联网... ...";
							statusView.setText(statusText);

							//--- 发送鉴权
							PersistentInfo.getInstance().tertiaryResponse.requestInit();
						} else {
							resumeTrade();
						}
					} else {
						showErrorDialog("手机号码为空");
					}
				} else {
					showErrorDialog("没有传入手机号码");
				}

			} else if (actionCmd.equals("cmd_stop_trade")) {
				//--- 释放资源
				tradeProxy proxy = new tradeProxy();
				proxy.releaseResource();

				if (frameActivity.instance != null) {
					frameActivity.instance.exitApp();
				}
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---NineGridAc--processIntent--e=" + e);
		}
	}

	/**
	 * Always sends buySellFlag 1 and finishes this activity, so Back from login does not return
	 * here.
	 */
	public final void openLogin(int tradeLevel) {
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("LoginMode", tradeLevel);
		bundle.putInt("buySellFlag", 1);
		i.putExtras(bundle);
		i.setClass(NineGridActv.this, TradeLoginActv.class);
		startActivity(i);
		finish();
	}

	/**
	 * Sets the text first, so that whatever the handler runs for the empty message sees the new
	 * value.
	 */
	public final void setStatus(final String msg) {
		statusText = msg;
		Message message = new Message();
		handler.sendMessage(message);
	}

	/**
	 * Returns false only when an exception is caught; it returns true even when tradeRunning is
	 * false and nothing was started.
	 */
	public final boolean resumeTrade() {
		try {
			if (tradeRunning) {
				if (hasStockParam) {
					// The tab and form calls need frameActivity.instance and the buy or sell
					// instance to be non-null at this point; if one is null, the exception is
					// caught and false is returned.
					if (PersistentInfo.getInstance().isDirty) {
						Intent intent = new Intent();
						intent.setClass(this, frameActivity.class);
						startActivity(intent);
						if (direction == 1) {
							frameActivity.instance
									.clickTab(R.id.btn_buy);
							NewBuyActiv.instance.clearForm();
							NewBuyActiv.instance.returnedFromBackground = true;
							NewBuyActiv.instance.setCode(stockCode);
						} else if (direction == 2) {
							frameActivity.instance
									.clickTab(R.id.btn_sell);
							NewSellActiv.instance.resetForm();
							NewSellActiv.instance.restarted = true;
							NewSellActiv.instance.setStockCode(stockCode);
						}

					} else {
						// Not logged in yet: direction, market and code go to the login screen so
						// it can continue the order after login.
						System.out.println("----no login");
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("LoginMode",
								PersistentInfo.getInstance().tradeLevel);
						bundle.putInt("buySellFlag", direction);
						bundle.putString("market", market);
						bundle.putString("code", stockCode);
						i.putExtras(bundle);
						i.setClass(NineGridActv.this, TradeLoginActv.class);
						startActivity(i);
						finish();
					}
				} else {
					// Without stock parameters, tradeFlag is reset to 0 before the frame or the
					// login screen is opened.
					PersistentInfo.getInstance().tradeFlag = 0;
					if (PersistentInfo.getInstance().isDirty) {
						Intent intent = new Intent();
						intent.setClass(this, frameActivity.class);
						startActivity(intent);
					} else {
						System.out.println("----no login   222");
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("LoginMode",
								PersistentInfo.getInstance().tradeLevel);
						bundle.putInt("buySellFlag", 1);
						i.putExtras(bundle);
						i.setClass(NineGridActv.this, TradeLoginActv.class);
						startActivity(i);
						finish();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---NineGridAc--processIntent--e=" + e);
			return false;
		}
		return true;
	}

	/**
	 * 跳到登录页面
	 */
	public final void goToLogin() {
		int tradeLevel = PersistentInfo.getInstance().tradeLevel;
		openLogin(tradeLevel);
	}

	private static boolean isStopCommand(Intent intent) {
		// True when the extra is missing or equals "cmd_stop_trade". If reading the extra throws,
		// the result stays false.
		boolean isStop = false;
		try {
			if (intent.hasExtra("action_cmd")
					&& (!intent.getStringExtra("action_cmd").equals(
							"cmd_stop_trade"))) {
				isStop = false;
			} else {
				isStop = true;
			}
		} catch (Exception e) {
			System.out.println("---NineGridAc--isStop-e=" + e);
		}
		return isStop;
	}

	/**
	 * 获取网络类型代码
	 */
	public final String getNetworkType() {
		// "lthj" means no usable network; "0" is returned for cmwap, 3gwap or uniwap APNs; "2" for
		// ctwap not ending in "cdma", or "#777" with the expected default proxy on port 80; "" for
		// Wi-Fi and every other case.
		String netType = "";
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "lthj";
		}
		if (!info.isAvailable()) {
			return "lthj";
		}
		int nType = info.getType();
		String extra = info.getExtraInfo();
		switch (nType) {
		case ConnectivityManager.TYPE_WIFI:
			netType = "";
			break;
		case ConnectivityManager.TYPE_MOBILE:
			if (extra == null)
				netType = "";
			else {
				// Lowercased so that the prefix checks ignore case.
				extra = extra.toLowerCase();
				if (extra.startsWith("#777")) {
					String proxyHost = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					if (proxyHost != null
							&& "10.0.0.200".equalsIgnoreCase(proxyHost.trim())
							&& port == 80) {
						netType = "2";
					} else {
						netType = "";
					}
				} else if (extra.startsWith("cmwap")
						|| extra.startsWith("3gwap") || extra.startsWith("uniwap")) {
					netType = "0";
				} else if (extra.startsWith("ctwap") && !extra.endsWith("cdma")) {
					netType = "2";
				} else {
					netType = "";
				}
			}
			break;
		default:
			netType = "";
			break;
		}

		return netType;
	}

	// -------------------- 系统重写区 ---------------------//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out
		.println("---oncreate-login-=" + PersistentInfo.getInstance());
		// Full setup runs only on a fresh start; a recreated activity just rebinds its layout and
		// status view.
		if (savedInstanceState == null) {
			instance = this;
			created = true;

			// A stop command, or a missing command, closes the other screens and ends the process
			// with System.exit.
			if (isStopCommand(getIntent())) {
				// 获取ActivityManager
				getSystemService(ACTIVITY_SERVICE);
				if (frameActivity.instance != null) {
					frameActivity.instance.exitApp();
				}
				if (TradeLoginActv.instance != null) {
					TradeLoginActv.instance.finish();
				}
				finish();
				System.exit(0);

			} else {
				if (TradeConstants.noticeTitle == null) {
					TradeConstants.noticeTitle = getPackageName();
				}

				Window window = this.getWindow();
				screenWidth = window.getWindowManager().getDefaultDisplay()
				.getWidth();

				//动态处理分辨率
				PersistentInfo.getInstance().pageCount = screenWidth;
				screenHeight = window.getWindowManager().getDefaultDisplay()
				.getHeight();
				PersistentInfo.getInstance().pageIndex = this.screenHeight;
				PersistentInfo.getInstance().token = this.getWindow()
				.getContext().getResources().getString(R.string.token);

				TelephonyManager teleManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

				RecordStore2.dbDir = getApplicationInfo().dataDir;
				RecordStore.dbDirectory = getApplicationInfo().dataDir;

				//--- 设定IMEI和IMSI。
				try {
					// Reading the IMEI and IMSI can throw SecurityException; the stack trace is
					// printed and the fields keep their old values.
					TradeConstants.statusLabel = teleManager.getDeviceId();
					TradeConstants.accountLabel = teleManager.getSubscriberId();
				} catch (SecurityException ex) {
					ex.printStackTrace();
				}
				PersistentInfo.getInstance().selectionMask = TradeConstants.accountLabel;
				// When no subscriber ID is available, a fixed string of zeros is used instead of
				// null.
				if (PersistentInfo.getInstance().selectionMask == null) {
					PersistentInfo.getInstance().selectionMask = "000000000000000";
				}

				setContentView(R.layout.logo_main);
				statusView = (TextView) findViewById(R.id.note_label);
				statusText = "正在初始化数据... ...";
				statusView.setText(statusText);
				Handler handler = new Handler();
				// NineGridStartRunnable runs on the main thread after 2000 ms, while the
				// initializing message stays visible.
				handler.postDelayed(new NineGridStartRunnable(this), 2000);

			}
		} else {
			instance = this;
			setContentView(R.layout.logo_main);
			statusView = (TextView) findViewById(R.id.note_label);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 opens login, 1 opens StockMer, and 2 opens the branch selector.
		if (position == 0) {
			//未设置券商时，不进入登陆页面
			if (PersistentInfo.getInstance().accPwdType == 0) {
				showDialog("您没有设置券商，请先从首页进入《我的客服》，选择《选择券商》来设置。");
			} else {
				PersistentInfo.getInstance().tradeFlag = 0;
				// When a session already exists (isDirty), this item only resets tradeFlag and
				// navigates nowhere.
				if (!PersistentInfo.getInstance().isDirty) {
					int commPwdType = PersistentInfo.getInstance().commPwdType;
					String brokerName = PersistentInfo.getInstance().brokerName;
					//--- 判断登录类别
					if (commPwdType == 1) {
						//判断是否已选择营业部，未选择时跳转选择营业部界面
						if ("".equals(brokerName)) {
							Intent i = new Intent();
							Bundle bundle = new Bundle();
							bundle.putBoolean("isSystemSet", false);
							i.putExtras(bundle);
							i.setClass(NineGridActv.this, LoadDepart.class);
							startActivity(i);
						}
						//已选择营业部时，直接进入登录界面
						else {
							goToLogin();
						}
					} else {
						//登陆
						System.out.println("SystemView --exchLogin");
						goToLogin();
					}
				}
			}
		}
		else if (position == 1) {
			Intent i = new Intent();
			i.setClass(NineGridActv.this, StockMer.class);
			startActivity(i);
		}
		else if (position == 2) {
			//未设置券商时，提示设置券商
			if (PersistentInfo.getInstance().accPwdType == 0) {
				showDialog("请先选择券商\n再选择营业部");
			} else {
				// commPwdType 2 needs no branch, so the selector is refused.
				if (PersistentInfo.getInstance().commPwdType == 2) {
					showDialog("不需要选择营业部\n请直接登录");
				} else {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isSystemSet", true);
					i.putExtras(bundle);
					i.setClass(NineGridActv.this, LoadDepart.class);
					startActivity(i);
				}
			}
		}
	}

	private void showDialog(String alertMessage) {
		new AlertDialog.Builder(NineGridActv.this).setTitle("提示")
		.setMessage(alertMessage)
		.setPositiveButton("确定", new NineGridOkListener(this))
		.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the stock parameters so they are not reused on a later resume; hasStockParam is
		// left as it is.
		stockCode = null;
		market = null;
		direction = 0;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 系统运行时异常对话框
	 */
	private void showErrorDialog(String stausString) {
		//判断是否网络不可用异常
		int index = stausString.indexOf("错误代码");
		// Decides whether this is the network-unavailable error, which also offers a
		// network-settings button.
		if (-1 != index) {
			// index + 5 skips the four-character label and its full-width colon, so the next three
			// characters are compared with codeOrderFailed.
			if (TradeConstants.codeOrderFailed.equals(stausString.substring(
					index + 5, index + 8))) {
				new AlertDialog.Builder(NineGridActv.this).setTitle("提示").setMessage(
						stausString).setPositiveButton("确定",
								new ExitPromptListener(this)).setNegativeButton(
										"网络设置", new NineGridWirelessSettingsListener(this)).show();
				return;
			}
		}
		new AlertDialog.Builder(NineGridActv.this).setTitle("提示").setMessage(stausString)
		.setPositiveButton("确定", new ExitDialogListener3(this)).show();

	}

	/**
	 * 初始化系统资源
	 */
	public static void initTradeResource() {
		// Failures are only logged; callers get no signal that initialization failed.
		try {
			tradeProxy proxy = new tradeProxy();
			proxy.initResource();
		} catch (Exception e) {
			System.out.println("---NineGridAc-initData-e=" + e);
		}
	}

	/**
	 * 初始化窗口数据。
	 */
	public static void initEngine() {
		try {
			// Loads the persisted state into the PersistentInfo singleton; errors are only logged.
			PersistentInfo.getInstance().load();
		} catch (Exception e) {
			System.out.println("---initiate " + e);
		}
	}

	private static Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");

}
