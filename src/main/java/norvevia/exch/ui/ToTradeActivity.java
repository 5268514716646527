/*
 * Runs a bank-to-broker fund transfer screen with three tabs: two transfer directions share one
 * input form, and a third shows a transfer record list. onCreate binds the views and fills the
 * bank spinner from the bank list in PersistentInfo. onClick checks the inputs and asks the user
 * to confirm. submitTransfer packs the form into one pipe-delimited parameter string and sends it
 * through PersistentInfo's primaryResponse, passing this activity as the TradeCallback. onResult
 * then chooses how to show the reply by its type. The tab handlers and the send and receive paths
 * share state through transferType, selectedBankIndex, currency, headers and resultRows, so every
 * path depends on the views bound in onCreate.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.content.res.Configuration;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.message.OrderListReply;
import norvevia.exch.message.OtherParamMessage;
import unnamed.ActivityRefreshHandler;
import unnamed.BaseRequest;
import unnamed.EditTextDoubleTapListener;
import unnamed.ExitConfirmClickListener;
import unnamed.OpenWirelessSettingsListener;
import unnamed.PersistentInfo;
import unnamed.SpinnerTextAdapter;
import unnamed.StripedSimpleAdapter;
import unnamed.TradeCallback;
import unnamed.TradeConstants;
import unnamed.ToTradeBrokerSelectListener;
import unnamed.ToTradeConfirmListener;
import unnamed.ToTradeIndexSelectListener;
import unnamed.ToTradeNoopListener;
import unnamed.ToTradeOkListener;
import unnamed.ToTradeRefreshThread;

/**
 * Acts as its own click listener, tab listener and reply callback, so every button, tab and server
 * reply ends up in a method of this one object.
 */
public class ToTradeActivity extends Activity implements View.OnClickListener,
		TabHost.OnTabChangeListener, TradeCallback {
	/**
	 * Set in onCreate and read by onTabChanged, so it always holds the most recently created
	 * instance.
	 */
	public static ToTradeActivity instance; // 窗活体

	public EditText bankPwdInput;
	private EditText fundPwdInput;
	private EditText amountInput;

	private String currency;
	private EditText directionText;// 转账方向
	private Spinner bankSpinner;// 券商spinner
	private Spinner currencySpinner;// 币种spinner

	/**
	 * Written through setSelectedBankIndex and used by submitTransfer to pick the entry of
	 * bankList whose code and id are sent.
	 */
	private int selectedBankIndex;// 选中券商索引
	/**
	 * Shares the list object held by PersistentInfo. Each entry is a Vector; index 0 is sent as
	 * the bank code, 1 is shown in the spinner, 2 is the currency code, 3 is sent as the bank id
	 * and 4 fills otherInfo.
	 */
	private Vector bankList;
	private String otherInfo = "";// 券商扩展字段
	private TextView toTradeTab;//银行转券商标签页
	private TextView toBankTab;//券商转银行标签页
	private TextView transferRecordTab;//转账记录标签页
	private int transferType = 0;// 转账方向0:银行转换到券商 1:券商转换到银行2:转账记录
	/**
	 * Rows of the last OrderListReply, each a Vector of strings in the same order as headers;
	 * buildItemLines reads both by position.
	 */
	private Vector resultRows;
	private Vector headers;
	private TextView firstLabel;
	private TextView secondLabel;
	private TextView thirdLabel;
	private ListView listView;
	/**
	 * Bound to this activity and handed out through getHandler.
	 */
	private Handler handler = new ActivityRefreshHandler(ToTradeActivity.this);
	/**
	 * Stays true after a record query starts, so showRecordList does not start a second refresh
	 * thread; the record tab and the query/refresh buttons clear it to force a new query.
	 */
	private boolean dataLoaded;
	ArrayList itemList;
	private TradeAdapter adapter;

	/**
	 * The static setters and the getter let classes outside this one reach private fields; each
	 * setter returns the value it stored.
	 */
	public static int setSelectedBankIndex(ToTradeActivity activity, int index) {
		activity.selectedBankIndex = index;
		return index;
	}

	public static Handler getHandler(ToTradeActivity activity) {
		return activity.handler;
	}

	public static String setCurrency(ToTradeActivity activity, String currency) {
		activity.currency = currency;
		return currency;
	}

	/**
	 * 拆分字符串
	 */
	private Vector buildItemLines(int index) {
		// Splits row index into three text columns by field position: index % 3 == 0 goes left, 1
		// goes centre and 2 goes right. Each field is written as its header followed by its value
		// and a newline. For 5 headers, fields 0 and 3 go left, 1 and 4 go centre, and 2 goes
		// right. Returns null when there are no rows or when anything throws.
		String s = "";
		Vector sliptLineData = null;
		try {
			String str = "";
			if (resultRows == null) {
				return null;
			}
			Vector stkTickInfos = (Vector) resultRows.elementAt(index);
			String strLeft = "";
			String strCenter = "";
			String strRight = "";

			sliptLineData = new Vector();
			// Only these two orientations fill the columns; for any other value the Vector comes
			// back empty.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					|| this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				int sizeResult = stkTickInfos.size();
				int headerSize = headers.size();
				// Stops at the shorter of row and header list. When a row has fewer values than
				// there are headers, the last-header branch is never reached.
				int minSize = Math.min(sizeResult, headerSize);
				for (int i = 0; i < minSize; i++) {

					// Every field except the one under the last header is skipped when empty, and
					// loses one trailing character when it ends in a carriage return, a tab or a
					// char with code 1.
					if (i != headers.size() - 1) {
						str = (String) stkTickInfos.elementAt(i);
						if (str.length() - 1 >= 0) {

							char endWord = str.charAt(str.length() - 1);
							if (!(str.endsWith("\r") || str.endsWith("\t")
									|| endWord == 1)) {
								if (i == 1 || (i - 1) % 3 == 0) {
									strCenter = strCenter + headers.elementAt(i)
											+ (String) stkTickInfos.elementAt(i)
											+ "\n";
								} else {
									if (i == 0 || (i % 3) == 0) {
										strLeft = strLeft + headers.elementAt(i)
												+ (String) stkTickInfos.elementAt(i) 
												+ "\n";
									} else {
										strRight = strRight + headers.elementAt(i)
												+ (String) stkTickInfos.elementAt(i)
												+ "\n";
									}
								}
							} else {
								str = str.substring(0, str.length() - 1);
								if (i == 1 || (i - 1) % 3 == 0) {
									strCenter = strCenter + headers.elementAt(i) + str
											+ "\n";
								} else {
									if (i == 0 || (i % 3) == 0) {
										strLeft = strLeft + headers.elementAt(i) + str
												+ "\n";
									} else {
										strRight = strRight + headers.elementAt(i)
												+ str + "\n";
									}
								}
							}
						}
					} else {
						// The field under the last header is appended as it is, even when empty,
						// with no trailing-character check.
						if (i == 1 || (i - 1) % 3 == 0) {
							strCenter = strCenter + headers.elementAt(i)
									+ (String) stkTickInfos.elementAt(i) + "\n";
						} else {
							if (i == 0 || (i % 3) == 0) {
								strLeft = strLeft + headers.elementAt(i)
										+ (String) stkTickInfos.elementAt(i) + "\n";
							} else {
								strRight = strRight + headers.elementAt(i)
										+ (String) stkTickInfos.elementAt(i) + "\n";
							}
						}
					}
				}
				// The order is left, centre, right; onResult reads the columns back by these
				// indexes.
				sliptLineData.addElement(strLeft);
				sliptLineData.addElement(strCenter);
				sliptLineData.addElement(strRight);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			s = "selectItemData-e=" + ex;
			System.out.println("-----TodayEntrust---" + s);
			return null;
		}
		return sliptLineData;

	}

	/**
	 * 设置输入框的时间标记和触屏监听
	 * 
	 * @param editText
	 */
	private void setupInputField(EditText editText) {
		// Stores the setup time in milliseconds as the view's tag, then attaches the touch
		// listener to the same field.
		long deltaTime = System.currentTimeMillis();;
		editText.setTag(deltaTime);
		editText.setOnTouchListener(new EditTextDoubleTapListener(
				ToTradeActivity.this, editText));
	}

	/**
	 * 相应框
	 */
	private void showAlert(String title, String msg) {
		// Looks for an error-code marker in msg, skips one separator character and reads the next
		// codeLen characters as the code. For msg "错误代码:123", with a 4-character keyword, this
		// reads characters pos+5 to pos+8, giving "123". If the code equals
		// TradeConstants.codeOrderFailed, the dialog gets an extra network-settings button.
		// Otherwise a plain dialog opens. A message too short for the substring throws into the
		// catch, and then no dialog is shown at all.
		try {
			int codeLen = 3;
			String keyword = "错误代码";
			int pos = msg.indexOf(keyword);
			if (pos != -1) {
				if (TradeConstants.codeOrderFailed.equals(msg.substring(pos
						+ keyword.length() + 1,
						pos + keyword.length() + 1 + codeLen))) { // 需要设置网络连接
					AlertDialog dialog1 = new AlertDialog.Builder(
							frameActivity.instance)
							.setTitle("提示")
							.setMessage(msg)
							.setPositiveButton(
									"确定",
									new ToTradeConfirmListener(
											ToTradeActivity.this))
							.setNegativeButton(
									"网络设置",
									new OpenWirelessSettingsListener(
											ToTradeActivity.this)).show();
					return;
				}

			}

			// Dialogs use frameActivity.instance as their context rather than this activity.
			AlertDialog dialog = new AlertDialog.Builder(
					frameActivity.instance).setTitle(title)
					.setMessage(msg)
					.setPositiveButton("确定",
							new ToTradeOkListener(ToTradeActivity.this)).show();
		} catch (Exception e) {
			System.out.println("---NewBuySell--showAlert--e=" + e);
		}
	}

	/**
	 * Makes one list item per row, mapping the keys summary, time and money to the three TextViews
	 * of transfer_list_item in that order.
	 */
	private void fillSummaryList(Vector resultRows) {
		ArrayList data = new ArrayList();
		if (resultRows != null && resultRows.size() > 0) {
			int rowsSize = resultRows.size();
			for (int i = 0; i < rowsSize; i++) {
				Vector row = (Vector) resultRows.elementAt(i);
				String summary = (String) row.elementAt(0);
				String time = (String) row.elementAt(0);
				String money = (String) row.elementAt(1);

				Map map = new HashMap();
				map.put("summary", summary);
				map.put("time", time);
				map.put("money", money);
				data.add(map);
			}
		}
		StripedSimpleAdapter adapter2 = new StripedSimpleAdapter(this, data,
				R.layout.transfer_list_item, new String[] { "summary", "time",
						"money" }, new int[] { R.id.mon_summary, R.id.mon_time,
						R.id.mon_money });
		listView.setAdapter(adapter2);
		listView.postInvalidate();
	}

	private void showRecordList() {
		// Looked up again on each call, so listView is bound even if onCreate never assigned it.
		listView = (ListView) findViewById(R.id.now_entrust_list);
		listView.setVisibility(View.VISIBLE);

		LinearLayout transLayout = (LinearLayout) findViewById(R.id.trans_proc);
		transLayout.setVisibility(View.GONE);
		if (dataLoaded == false) {
			// 通过查询条件请求相应的数据
			ToTradeRefreshThread refreshThread = new ToTradeRefreshThread(
					ToTradeActivity.this);
			refreshThread.start();
			dataLoaded = true;
		}
	}

	/**
	 * Static, so a refresh thread can start the query with only the activity reference. The
	 * OrderListReply is sent with the activity as callback, and the reply comes back to onResult.
	 * The loading indicator is hidden again only if building or sending throws.
	 */
	public static void requestTradeData(ToTradeActivity activity) {
		try {
			final OrderListReply request = new OrderListReply();
			PersistentInfo.getInstance().fillRequest(request);
			frameActivity.instance.showLoading();
			PersistentInfo.getInstance().primaryResponse.sendRequest(request, activity);
		} catch (Exception e) {
			System.out.println("---TradeTransferInfoActivity--requestData-e="
					+ e);
			frameActivity.instance.hideLoading();
		}
	}
	private void clearInputs() {
		if (bankPwdInput != null) {
			bankPwdInput.getText().clear();
		}
		if (fundPwdInput != null) {
			fundPwdInput.getText().clear();
		}
		if (amountInput != null) {
			amountInput.getText().clear();
		}
	}

	/**
	 * Builds the key=value fields trantype, bankpwd, fundpwd, tranamt, moneytype, bankcode, bankid
	 * and other, joined with "|", and sends them with this activity as callback. transferType 0
	 * sends direction "0"; any other value, the record tab's 2 included, sends "1".
	 */
	public final void submitTransfer() {

		try {
			final OtherParamMessage request = new OtherParamMessage();
			String transferDire = "0";
			//券商转向银行 transtype字段为1
			if (transferType == 0) {
				transferDire = "0";
				request.reserved2 = "0";
			} else {
				transferDire = "1";
				request.reserved2 = "1";
			}
			String otherParam = "trantype=" + transferDire;
			otherParam = otherParam + "|";

			otherParam = otherParam + "bankpwd="
					+ bankPwdInput.getText().toString();
			otherParam = otherParam + "|";

			otherParam = otherParam + "fundpwd="
					+ fundPwdInput.getText().toString();
			otherParam = otherParam + "|";

			otherParam = otherParam + "tranamt="
					+ amountInput.getText().toString();
			otherParam = otherParam + "|";

			String curType = "";
			// This is the reverse of the currency-code mapping in onCreate. Any other or null
			// currency sends an empty moneytype.
			if (currency != null) {
				if("人民币".equals(currency)){
					curType = "0";
				}
				else if("美元".equals(currency)){
					curType = "1";
				}
				else if("港元".equals(currency)){
					curType = "2";
				}
			}
			otherParam = otherParam + "moneytype=" + curType;
			otherParam = otherParam + "|";

			// Needs a bank list that is not empty and a selected index within range; an
			// out-of-range index throws into the catch, which only hides the loading indicator.
			otherParam = otherParam + "bankcode="
					+ ((Vector) bankList.elementAt(selectedBankIndex)).elementAt(0);
			otherParam = otherParam + "|";

			otherParam = otherParam + "bankid="
					+ ((Vector) bankList.elementAt(selectedBankIndex)).elementAt(3);
			otherParam = otherParam + "|";

			otherParam = otherParam + "other=" + otherInfo;

			request.otherParam = otherParam;
			// The length is counted in Java chars (UTF-16 units) of the finished string; for
			// example "trantype=0|" alone would count 11.
			request.reserved1 = Integer.toString(otherParam.length());

			// Shows the loading indicator before sending; onResult or onMessage hides it again.
			PersistentInfo.getInstance().fillRequest(request);
			frameActivity.instance.showLoading();
			PersistentInfo.getInstance().primaryResponse.sendRequest(request, this);
		} catch (Exception e) {
			System.out
					.println("---TradeTransferAc--requestTransferInOutData-e=" + e);
			frameActivity.instance.hideLoading();
		}
	}

	@Override
	public final void onResult(final BaseRequest baseResponse) {
		// 处理交易回执信息
		if (baseResponse instanceof OrderListReply) {
			try {
				frameActivity.instance.hideLoading();
				if (baseResponse != null) {
					if (baseResponse instanceof OrderListReply) {
						OrderListReply response = (OrderListReply) baseResponse;
						int pageNo = response.pageNo;
						int seqNo = response.seqNo;
						headers = ((OrderListReply) response).headers;
						resultRows = ((OrderListReply) response).rows;
						
						Vector rowData = resultRows;
						int rowSize = 0;
						// Rebuilt on every reply, one map per row with the keys itemL, itemC and
						// itemR taken from the columns of buildItemLines.
						itemList = new ArrayList();
						Map map = null;
						if (rowData != null) {
							rowSize = rowData.size();
						}
						for (int i = 0; i < rowSize; i++) {
							Vector data = (Vector) resultRows.elementAt(i);
							map = new HashMap();
							Vector v = buildItemLines(i);
							map.put("itemL", (String) v.elementAt(0));
							map.put("itemC", (String) v.elementAt(1));
							map.put("itemR", (String) v.elementAt(2));
							itemList.add(map);						
						}
						if (adapter != null) {
							adapter = null;
						}
						adapter = new TradeAdapter(ToTradeActivity.this,
								ToTradeActivity.this);

						listView.setAdapter(adapter);
						listView.setPadding(3, 0, 2, 0);
					}
				}
			}  catch (Exception e) {
				System.out
						.println("---TradeTransferInfoActivity-responseExchCallBack-e="
								+ e);
			}
			
		} else {

			try {
				frameActivity.instance.hideLoading();
				if (baseResponse != null) {
					if (baseResponse instanceof OrderListReply) {
						OrderListReply response = (OrderListReply) baseResponse;
						int pageNo = response.pageNo;
						int seqNo = response.seqNo;
						headers = ((OrderListReply) response).headers;
						resultRows = ((OrderListReply) response).rows;
						// Each of the first three headers is trimmed and cut before its first ':'
						// to form a column title; for "Amount: x" this gives "Amount". A header
						// with no ':' throws, and the catch leaves the list unchanged.
						if (headers != null) {
							// 弹出银证转账信息列表
							String s = (String) headers.elementAt(0);
							s = s.trim();
							String firstTit = s.substring(0, s.indexOf(":"));
							firstLabel.setText(firstTit);
							String s1 = (String) headers.elementAt(1);
							s1 = s1.trim();
							String secondTit = s1
									.substring(0, s1.indexOf(":"));
							secondLabel.setText(secondTit);
							String s2 = (String) headers.elementAt(2);
							s2 = s2.trim();

							String thirdTit = s2
									.substring(0, s2.indexOf(":"));
							thirdLabel.setText(thirdTit);
							fillSummaryList(resultRows);
						}
					} else if (baseResponse instanceof OtherParamMessage) {
						//提交转账请求
						OtherParamMessage response = (OtherParamMessage) baseResponse;
						// Loops over the headers and expects response.rows to have at least as
						// many entries. Headers ["result","info"] with rows [["0"],["ok"]] give
						// "result:0\ninfo:ok\n".
						int size = response.headers.size();
						String message = "";
						for (int i = 0; i < size; i++) {
							Vector row = (Vector) response.rows.elementAt(i);
							message = message + response.headers.elementAt(i)
									+ ":" + row.elementAt(0) + "\n";
						}
						showAlert("提示", message);
					}
				}
			} catch (Exception e) {
				System.out
						.println("---TradeTransferActivity-responseExchCallBack-e="
								+ e);
			}
		}
	}

	@Override
	public final void onMessage(String s) {
		// Server text goes through showAlert, so an error code in it can bring up the
		// network-settings dialog.
		frameActivity.instance.hideLoading();
		showAlert("提示", s);
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.transmit_ok) {
				String bankPwd = this.bankPwdInput.getText().toString();
				String fundPwd = this.fundPwdInput.getText().toString();
				String tranAmt = this.amountInput.getText().toString();
				String msg = "";
				// Reports only the first empty field, checked in the order bank password, fund
				// password, amount.
				if (bankPwd == null || bankPwd.compareTo("") == 0) {
					msg = "银行密码";
				} else if (fundPwd == null || fundPwd.compareTo("") == 0) {
					msg = "资金密码";

				} else if (tranAmt == null || tranAmt.compareTo("") == 0) {
					msg = "转账金额";

				}
				// This is a reference comparison. It holds only while msg is either the same ""
				// literal or one of the literal field names above.
				if (msg != "") {
					this.showAlert("提示", msg + "不能为空,请重新输入!");
				} else {
					try {
						// Only asks for confirmation here; the action taken on OK belongs to
						// ExitConfirmClickListener.
						AlertDialog dialog = new AlertDialog.Builder(
								frameActivity.instance).setTitle("提示")
								.setMessage("是否转账？")
								.setPositiveButton("确定", new ExitConfirmClickListener(ToTradeActivity.this))
								.setNegativeButton(R.string.cancel_btn_text, new ToTradeNoopListener(ToTradeActivity.this))
								.show();
					} catch (Exception e) {
						System.out.println("---NewBuySell--showAlert--e=" + e);
					}

				}

			} else if (v.getId() == R.id.transmit_reset) {
				this.clearInputs();
			}
			//转账记录
			if((v.getId()== R.id.btn_query_or_record || v.getId()==R.id.btn_refresh) && transferType==2){
				
				toTradeTab.setBackgroundResource(R.drawable.trade_bg);
				dataLoaded = false;
				showRecordList();
			}
			//银行转券商标签页
			if (v == this.toTradeTab) {
				
	        	LinearLayout transLayout = (LinearLayout) findViewById(R.id.trans_proc);
	        	transLayout.setVisibility(View.VISIBLE);
	        	listView = (ListView) findViewById(R.id.now_entrust_list);
	        	listView.setVisibility(View.GONE);
	        	toTradeTab.setBackgroundResource(R.drawable.trade_bg);	
	    		toBankTab.setBackgroundResource(R.color.tab_title_normal);
	    		transferRecordTab.setBackgroundResource(R.color.tab_title_normal);
	    		this.directionText.setText("银行->券商");
	    		transferType = 0;
	    		this.clearInputs();
			//券商转银行标签页
			} else if(v == this.toBankTab){
				this.directionText.setText("券商->银行");
				LinearLayout transLayout = (LinearLayout) findViewById(R.id.trans_proc);
	        	transLayout.setVisibility(View.VISIBLE);
	        	listView = (ListView) findViewById(R.id.now_entrust_list);
	        	listView.setVisibility(View.GONE);
	    		toBankTab.setBackgroundResource(R.drawable.trade_bg);	
	    		toTradeTab.setBackgroundResource(R.color.tab_title_normal);
	    		transferRecordTab.setBackgroundResource(R.color.tab_title_normal);
	    		transferType = 1;
	    		this.clearInputs();
			//转账记录标签页
			} else if (v == transferRecordTab){
				// Setting transferType to 2 also enables the query/refresh branch above. Because
				// submitTransfer treats 2 as broker-to-bank, the form's last direction is not
				// kept.
				transferType = 2;
				transferRecordTab.setBackgroundResource(R.drawable.trade_bg);
				toTradeTab.setBackgroundResource(R.color.tab_title_normal);
				toBankTab.setBackgroundResource(R.color.tab_title_normal);
				dataLoaded = false;
				showRecordList();
			} 
		} catch (Exception ex) {
			System.out.println("---TradeTransferAc--" + ex);
		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Published before super.onCreate so that onTabChanged can find this instance.
		ToTradeActivity.instance = this;
		super.onCreate(savedInstanceState);
		// Android needs window features requested before setContentView adds content, so this
		// order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.trans);
		frameActivity.currentActivity = this;
		this.toTradeTab = (TextView)findViewById(R.id.to_trade);
        toTradeTab.setOnClickListener(this);
		this.toBankTab = (TextView)findViewById(R.id.to_bank);
		toBankTab.setOnClickListener(this);
		this.transferRecordTab = (TextView)findViewById(R.id.record);
		transferRecordTab.setOnClickListener(this);
		directionText = (EditText) this.findViewById(R.id.direction);
		bankSpinner = (Spinner) this.findViewById(R.id.trans_bank_spinner);
		currencySpinner = (Spinner) this.findViewById(R.id.trans_type_spinner);
		bankPwdInput = (EditText) this.findViewById(R.id.trans_bank_password);
		fundPwdInput = (EditText) this.findViewById(R.id.fundPwdInput);
		amountInput = (EditText) this.findViewById(R.id.trans_amount);
		
		Button mailSetup = (Button) this.findViewById(R.id.transmit_ok);
		mailSetup.setOnClickListener(this);
		Button mailDelete = (Button) this.findViewById(R.id.transmit_reset);
		mailDelete.setOnClickListener(this);
		
		toTradeTab.setBackgroundResource(R.drawable.trade_bg);
		try {
			directionText.setText("银行->券商");
			// 银行加载
			ArrayList bankSpinnerTextAdapterList = new ArrayList();
			// Holds the list object shared through PersistentInfo; the spinner shows element 1 of
			// each entry.
			int brokerCount = PersistentInfo.getInstance().bankList.size();
			this.bankList = PersistentInfo.getInstance().bankList;

			for (int i = 0; i < brokerCount; i++) {
				Vector stock = (Vector) bankList.elementAt(i);
				String bankName = (String) stock.elementAt(1);
				bankSpinnerTextAdapterList.add(bankName);
			}

			SpinnerTextAdapter adapter = new SpinnerTextAdapter(this,
					bankSpinnerTextAdapterList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(adapter);

			bankSpinner
					.setOnItemSelectedListener(new ToTradeIndexSelectListener(
							ToTradeActivity.this));

			ArrayList currencyTypeSpinnerTextAdapterList = new ArrayList();

			// Right after setAdapter the selection is the first bank, so the currency list and
			// otherInfo are taken from that entry. With an empty bank list this lookup throws, and
			// the catch skips the rest of setup, including the currency spinner and the input
			// listeners.
			int pos = bankSpinner.getSelectedItemPosition();
			Vector selectManager = (Vector) bankList.elementAt(pos);
			String currencyType = (String) selectManager.elementAt(2);
			otherInfo = (String) selectManager.elementAt(4);

			// 币种转换
			if ("0".equals(currencyType)) {
				currencyTypeSpinnerTextAdapterList.add("人民币");
			} else if ("1".equals(currencyType)) {
				currencyTypeSpinnerTextAdapterList.add("美元");
			} else if ("2".equals(currencyType)) {
				currencyTypeSpinnerTextAdapterList.add("港元");
			} else {
				// 如果设置为未知显示三种币别选择,默认为人民币
				currencyTypeSpinnerTextAdapterList.add("人民币");
				currencyTypeSpinnerTextAdapterList.add("美元");
				currencyTypeSpinnerTextAdapterList.add("港元");
			}

			SpinnerTextAdapter ad2 = new SpinnerTextAdapter(this,
					currencyTypeSpinnerTextAdapterList);
			ad2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			currencySpinner.setAdapter(ad2);
			currencySpinner
					.setOnItemSelectedListener(new ToTradeBrokerSelectListener(ToTradeActivity.this,
							currencyTypeSpinnerTextAdapterList));

			// 添加触屏双击事件
			setupInputField(this.bankPwdInput); // for Password field.
			setupInputField(this.fundPwdInput); // for Password field.
			setupInputField(this.amountInput);

		} catch (Exception e) {
			System.out.println("---TradeTransferAC-initView-e=" + e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so the key-down event never goes on to default handling.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// The back key asks the frame activity to confirm exit instead of finishing this activity.
		// Every key-up is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 若返回键，则退出
			frameActivity.instance.confirmExit();

		}

		return true;
	}



	@Override
	public void onTabChanged(String tabId) {
        System.out.println("tabId="+tabId);
		// Points frameActivity.currentActivity at the activity behind the chosen tab. The bank tab
		// maps to ToBankActivity, and both the trade and record tabs map to this class's instance.
		// Unknown tab ids leave it unchanged.
		if ("toTradeTag".equals(tabId)) {
			frameActivity.currentActivity = instance;
		} else if ("toBankTag".equals(tabId)) {
			frameActivity.currentActivity = ToBankActivity.instance;
		} else if ("transferRecordTag".equals(tabId)) {
			frameActivity.currentActivity = ToTradeActivity.instance;
		}
	}

}
