/*
 * Shows a list of brokers fetched from the server and saves the one the user picks.
 * requestStockList sends a ClientInfoRequest over PersistentInfo's secondaryResponse. onResult
 * stores the returned entries in stockEntries and posts the reply status to listHandler;
 * fillStockList shows the text before the first colon of each entry. A tap sends a LoginRequest
 * carrying the text after that colon; its reply is copied into PersistentInfo, the sessions are
 * reset and the configuration is saved. The requesting flag is set before each send and cleared on
 * a reply, a message or an alert, and it keeps taps from starting a second request.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.message.ClientInfoRequest;
import norvevia.exch.message.LoginRequest;
import norvevia.tradeProxy;

import unnamed.TradeCallback;
import unnamed.BaseRequest;
import unnamed.QuoteHandler;
import unnamed.TimeoutTask;
import unnamed.RefreshHandler;
import unnamed.ToLoginClickListener;
import unnamed.TradeConstants;
import unnamed.PersistentInfo;
import unnamed.StringUtil;
import unnamed.StockRefreshThread;
import unnamed.HexUtil;
import unnamed.StockMerConfirmListener;
import unnamed.WirelessSettingsListener2;
import unnamed.StockMerRetryListener;
import unnamed.KeyBlockListener;

//券商选择页面Activity

public class StockMer extends Activity implements AdapterView.OnItemClickListener,
		TradeCallback {

	private ListView listView = null;
	/**
	 * Raw entries of the last client-info reply, each holding the text shown, a colon, then the
	 * value sent on selection.
	 */
	private Vector stockEntries;
	private boolean requesting = false;
	/**
	 * Set to null on dismissal, so a second dismissProgress call does nothing.
	 */
	public ProgressDialog progressDialog;


	private AlertDialog.Builder dlg;
	AlertDialog mdialog;
	/**
	 * Kept across showMessage calls and reused for each new message.
	 */
	AlertDialog.Builder aBuilder;

	public static Handler getMainHandler(StockMer rc) {
		return rc.mainHandler;
	}

	/**
	 * Shows the first arg1 entries of stockEntries by the first ':'-separated field of each. arg1
	 * must not exceed the entry count, since elementAt would throw and nothing here catches it. A
	 * null stockEntries leaves the list as it is; an empty one sets an empty adapter.
	 */
	public static void fillStockList(StockMer rc, int arg1) {
		String info;
		Vector fields = rc.stockEntries;
		Vector values;
		if (rc.stockEntries != null) {
			ArrayList myData = new ArrayList();
			if (fields != null && fields.size() > 0) {
				for (int i = 0; i < arg1; i++) {
					info = (String) rc.stockEntries
							.elementAt(i);
					values = StringUtil.splitFields(info,
							':');
					info = (String) values.elementAt(0);
					HashMap itemData = new HashMap();
					itemData.put("ItemTitle", info);

					myData.add(itemData);

				}
			}

			SimpleAdapter adapter = new SimpleAdapter(rc,

			myData,

			R.layout.frame_items_row,

			new String[] { "ItemTitle" },

			new int[] { R.id.item_Title });

			rc.listView.setAdapter(adapter);
			rc.listView.postInvalidate();
		}
	}

	private boolean responded = true;
	private Handler mainHandler = new RefreshHandler(this);
	private Handler listHandler = new QuoteHandler(this);

	/**
	 * new Handler() binds to the calling thread's Looper and throws on a thread without one; that
	 * is caught, and no request is sent. The TimeoutTask is posted before sending and nothing here
	 * removes it, so it runs 20000 ms, 20 seconds, later whatever the reply.
	 */
	public static void requestStockList(StockMer rc) {
		try {
			// ---请求超时时间
			Handler handler = new Handler();

			handler.postDelayed(new TimeoutTask(rc), 20000);

			ClientInfoRequest clientInfoRequest = new ClientInfoRequest();

			PersistentInfo.getInstance().fillRequest(clientInfoRequest);

			rc.requesting = true;

			rc.showProgress();

			// ---使用secondaryResponse
			PersistentInfo.getInstance().secondaryResponse.sendRequest(clientInfoRequest,
					rc);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	//显示进度条Dialog
	private void showProgress() {
		progressDialog = ProgressDialog.show(StockMer.this, "请稍等片刻...",
				"正在获取券商数据...>>>>>>>>>>>>>>>", true);
		// setCancelable(true) lets the back key close the dialog.
		progressDialog.setCancelable(true);
	}

	/**
	 * A message whose three characters starting one past the four-character error-code label equal
	 * TradeConstants.codeOrderFailed gets OK plus network settings; any other message gets OK with
	 * StockMerRetryListener. KeyBlockListener is attached to whichever dialog shows, and
	 * requesting is cleared only when no exception occurs.
	 */
	private void showAlertDialog(String msg) {

		try {
			int index = msg.indexOf("错误代码");
			if (index != -1
					&& TradeConstants.codeOrderFailed.equals(msg.substring(
							index + 5, index + 8))) {
				dlg = new AlertDialog.Builder(StockMer.this).setTitle("提示");
				dlg.setMessage(msg).setPositiveButton("确定",
						new StockMerConfirmListener(this))
						.setNegativeButton("网络设置",
								new WirelessSettingsListener2(this));
				mdialog = dlg.create();
				mdialog.show();

			} else {
				dlg = new AlertDialog.Builder(StockMer.this).setTitle("提示");
				dlg.setMessage(msg).setPositiveButton("确定",
						new StockMerRetryListener(this));
				mdialog = dlg.create();
				mdialog.show();
			}
			mdialog.setOnKeyListener(new KeyBlockListener(this));

			requesting = false;
		} catch (Exception e) {
			System.out.println("---showAlertDialog-e=" + e);
		}
	}

	//隐藏该Activity进度条
	public final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	//服务器返回处理
	@Override
	public final void onResult(BaseRequest response) {
		try {
			responded = false;

			dismissProgress();

			// A null reply resets secondaryResponse's state before the network-error prompt.
			if (response == null) {

				PersistentInfo.getInstance().secondaryResponse.resetState();
				showAlertDialog("联网错误,请重试!");

			} else {

				if (response instanceof ClientInfoRequest) {
					requesting = false;
					ClientInfoRequest cir = (ClientInfoRequest) response;
					// A status of 0 leaves stockEntries and the list unchanged and posts nothing;
					// any other status replaces the entries and goes to listHandler as the message
					// object.
					if (cir.nStatus != 0) {
						this.stockEntries = cir.m_vecFields;

						Message ms = new Message();
						ms.obj = cir.nStatus;
						listHandler.sendMessage(ms);
					}

				}

				if (response instanceof LoginRequest) {
					LoginRequest login = (LoginRequest) response;
					PersistentInfo.getInstance().commPwdType = login.readyFlag;

					PersistentInfo.getInstance().departFlag = login.wxgpFlag;
					PersistentInfo.getInstance().transferFlag = login.langFlag;
					PersistentInfo.getInstance().loginType = login.m_byProductMode;
					PersistentInfo.getInstance().areaCode = login.m_nRiskLevel;
					PersistentInfo.getInstance().tradeLevel = login.m_nAccountType;
					// An accPwdType of 1 is what makes setupTradeProxy open LoadDepart.
					PersistentInfo.getInstance().accPwdType = 1;
					// Vector.toString gives "[a, b]", so cutting the first and last character
					// leaves the header fields as "a, b".
					String tel = login.m_vecHeaderFields.toString();
					PersistentInfo.getInstance().telephone = tel.substring(1,
							tel.length() - 1).trim();

					String loginTime = login.m_strActivityTitle;

					// Keeps characters 8 to 263, 256 in all; a shorter string throws and ends in
					// the network-error prompt. setupTradeProxy later hex-decodes this field as
					// the public key.
					PersistentInfo.getInstance().loginTime = loginTime.substring(8,
							264);
					PersistentInfo.getInstance().sortMode = login.marketFlag;
					PersistentInfo.getInstance().isDirty = false;

					PersistentInfo.getInstance().departmentId = login.m_strUserName;

					PersistentInfo.getInstance().departmentName = login.m_strSessionToken;
					PersistentInfo.getInstance().accNumber = login.m_strWelcomeText;
					PersistentInfo.getInstance().remark = login.m_strAdvertisementText;
					PersistentInfo.getInstance().brokerId="";
					PersistentInfo.getInstance().accType="";
					PersistentInfo.getInstance().brokerName="";

				
					// Both sessions are reset and the configuration saved before the success
					// prompt appears.
					PersistentInfo.getInstance().primaryResponse.initSession(true);
					PersistentInfo.getInstance().secondaryResponse.resetState();
					
					PersistentInfo.getInstance().saveConfig();

					
					showAlertDialog("您选择了" + login.m_strUserName + "，保存成功!");


				}

			}
		} catch (Exception e) {
			System.out.println("---StockMer-responseExchCallBack-e=" + e);
			requesting = false;
			showAlertDialog("联网错误,请重试!");
		}
	}

	@Override
	public final void onMessage(String message) {

		// Clears requesting and the progress dialog before showing the message, in the same order
		// as the error paths in onResult.
		requesting = false;

		dismissProgress();

		showAlertDialog(message);

	}

	/**
	 * Passes the hex-decoded loginTime and its byte length to a new tradeProxy, then sortMode
	 * through setImsgfalg. LoadDepart opens with isSystemSet true only when accPwdType is 1, which
	 * a saved login reply sets.
	 */
	public final void setupTradeProxy() {

		tradeProxy proxy = new tradeProxy();
		proxy.setPublicKey(HexUtil.hexDecode(PersistentInfo.getInstance().loginTime), HexUtil
				.hexDecode(PersistentInfo.getInstance().loginTime).length, false);
		proxy.setImsgfalg(PersistentInfo.getInstance().sortMode);

		// ---打开营业部加载页面
		if (PersistentInfo.getInstance().accPwdType == 1) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSystemSet", true);
			intent.putExtras(bundle);
			intent.setClass(StockMer.this, LoadDepart.class);
			startActivity(intent);

		}

	}

	/**
	 * Reuses one builder, and ToLoginClickListener handles OK; any failure is only logged.
	 */
	public final void showMessage(String message) {

		try {
			if (aBuilder == null) {
				aBuilder = new AlertDialog.Builder(this);
			}

			aBuilder.setTitle("提示");
			aBuilder.setMessage(message)
					.setPositiveButton("确定", new ToLoginClickListener(this))
					.show();

		} catch (Exception e) {

			System.out.println("--------------e=" + e);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_item_list);

		listView = (ListView) findViewById(R.id.frame_item_listView);
		listView.setOnItemClickListener(this);
		this.setTitle("券商列表");
		
		// The refresh thread starts once the views and the click listener exist.
		StockRefreshThread refreshThread = new StockRefreshThread(this);
		refreshThread.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			// Taps are ignored while a request is out; a null stockEntries throws and is only
			// logged.
			if (!requesting && position >= 0) {
				LoginRequest login = new LoginRequest();

				String temp = (String) stockEntries.elementAt(position);

				// Sends the text after the first colon, so "name:42" sends "42"; without a colon
				// indexOf gives -1 and the whole entry is sent.
				temp = temp.substring(temp.indexOf(":") + 1, temp.length());
				login.m_strQsId = temp;
				PersistentInfo.getInstance().fillRequest(login);

				try {
					requesting = true;
					showProgress();
					PersistentInfo.getInstance().secondaryResponse.sendRequest(login,
							StockMer.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			System.out.println("---StockMer-onItemClick-e=" + e);
		}
	}

	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1) {

		// Every key-down is consumed, leaving the back key to onKeyUp.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back returns to TradeLoginActv with LoginMode set to the stored tradeLevel and closes
		// this screen; other keys are consumed with no effect.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("LoginMode", PersistentInfo.getInstance().tradeLevel);
			intent.putExtras(bundle);
			intent.setClass(this, TradeLoginActv.class);
			startActivity(intent);
			finish();
		}
		return true;

	}
}
