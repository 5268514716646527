/*
 * Runs the trading login screen: the user picks a broker, a branch and a fund account, enters an
 * account and one or two passwords, and the activity sends a login request through the mediators
 * held by the PersistentInfo singleton. Every server reply comes back through
 * onResult(BaseRequest), which branches on the reply class. A VersionReply completes or rejects
 * the login. A ClientInfoRequest refreshes the broker list and its version row in rms.db. A
 * LoginRequest applies the configuration of a newly chosen broker. A DetailListReply opens the
 * branch popup. Broker, account and display settings are shared with other classes through
 * PersistentInfo and through the static instance field and static accessors, which the listener
 * and handler classes use to reach private state. onCreate must build the progress dialog and find
 * the password checkbox before initViews runs, and onResume reloads the saved-account list each
 * time the screen returns.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.message.ClientInfoRequest;
import norvevia.exch.message.DetailListReply;
import norvevia.exch.message.LoginRequest;
import norvevia.exch.message.VersionReply;
import norvevia.exch.message.VersionRequest;
import norvevia.tradeProxy;

import unnamed.AccountItemClickListener;
import unnamed.AgreementClickListener;
import unnamed.BrokerItemClickListener;
import unnamed.BaseRequest;
import unnamed.BranchItemClickListener;
import unnamed.BranchSpinnerTouchListener;
import unnamed.BrokerRecordDao;
import unnamed.CancelClickListener2;
import unnamed.CloseClickListener;
import unnamed.ClickTouchListener;
import unnamed.ConfirmClickListener2;
import unnamed.DialogDismissListener;
import unnamed.DisclaimerClickListener;
import unnamed.DismissDialogListener;
import unnamed.ExitDialogClickListener2;
import unnamed.ExitProcessClickListener;
import unnamed.FeedbackItemClickListener;
import unnamed.HelpClickListener;
import unnamed.HexUtil;
import unnamed.LoadStocksTask;
import unnamed.LoginCancelClickListener;
import unnamed.LoginDismissListener;
import unnamed.ExchMediator;
import unnamed.LoginPasswordToggleListener;
import unnamed.LoginThread;
import unnamed.NoopDialogClickListener;
import unnamed.PersistentInfo;
import unnamed.ProtocolMessage;
import unnamed.QuoteMediator;
import unnamed.RequestClickListener;
import unnamed.ResultCallback;
import unnamed.SecureKeyboardDialog;
import unnamed.SpinnerTextAdapter;
import unnamed.StringUtil;
import unnamed.SubmitClickListener2;
import unnamed.TimeoutHandler;
import unnamed.TradeCallback;
import unnamed.TradeConstants;
import unnamed.TradeInfo;
import unnamed.TradeListAdapter;
import unnamed.TradeLoginAccountTouchListener;
import unnamed.TradeLoginCheckListener;
import unnamed.TradeLoginDialogListener;
import unnamed.TradeLoginFocusTouchListener;
import unnamed.TradeLoginHandler;
import unnamed.TradeLoginHandler2;
import unnamed.TradeLoginWirelessListener;
import unnamed.TradePasswordToggleListener;
import unnamed.TradeRequest;
import unnamed.StartupHandler;
import unnamed.VectorHolder;

public class TradeLoginActv extends Activity implements View.OnClickListener, TradeCallback, ResultCallback {
	private Spinner brokerSpinner;// 券商选择
	private Spinner branchSpinner;// 营业部选择
	private EditText accountInput;// 账号
	private EditText passwordInput;// 密码
	private EditText commPasswordInput;// 通信密码
	/**
	 * Static, so it is shared by every instance of the screen; in this class it is written only
	 * through setPendingMode.
	 */
	private static int pendingMode;
	private TextView commPasswordLabel;
	private Button loginButton;// 交易登录按钮
	private CheckBox rememberPasswordCheck;// 显示密码复选框
	/**
	 * Rebuilt by loadFundAccounts as a copy of the fund-account spinner's options, including the
	 * placeholder used when no codes exist.
	 */
	private String[] fundAccountNames;
	private CheckBox rememberAccountCheck;// 隐藏账号复选框
	private Spinner fundAccountSpinner;// 资金帐号

	/**
	 * Set in onCreate to the most recently created screen, so code that holds no reference to the
	 * activity can still reach it.
	 */
	public static TradeLoginActv instance = null;
	/**
	 * Copied from PersistentInfo.transferFlag when initViews runs.
	 */
	private int exchangeType;// 转账标记
	/**
	 * Intent extras read in onCreate, which needs a "LoginMode" entry from them; after a
	 * successful login with tradeFlag 0 they are passed on unchanged to frameActivity.
	 */
	private Bundle extras;

	private LinearLayout navLayout1;
	private LinearLayout navLayout2;
	private LinearLayout navLayout3;
	private LinearLayout navLayout4;
	private LinearLayout navLayout5;
	private LinearLayout navLayout6;
	private LinearLayout navLayout7;

	private LinearLayout navLayout8;
	private LinearLayout navLayout9;
	private ImageView aboutImage;// 关于

	/**
	 * The one popup that showSelectPopup and showMessageDialog share; each of them dismisses the
	 * current popup before building a new one, so only one is ever on screen.
	 */
	public PopupWindow popupWindow;
	/**
	 * Static, so a single secure keyboard dialog is tracked across instances; showKeyboard
	 * replaces it only when it is missing or no longer showing.
	 */
	private static SecureKeyboardDialog keyboardDialog;
	/**
	 * Anchor view passed to showAtLocation by both popup builders; found in onCreate, so popups
	 * cannot be shown before that.
	 */
	private LinearLayout popupAnchor;

	public AlertDialog alertDialog;// 全局dialog对象
	private String[] brokerRecords;// 券商记录列表
	/**
	 * Login input method sent with the login request; set at login to the first byte of the third
	 * colon-separated field of indicatorCode, so the default "资金帐户:资金:Z:1:2" yields the byte of
	 * 'Z', 90.
	 */
	public byte loginChannel;// 登录输入方式

	public String selectedBrokerName;// 当前选中券商名称

	/**
	 * Created in onCreate before initViews; showProgress reads it without a null check, so nothing
	 * may call showProgress earlier.
	 */
	ProgressDialog progressDialog;
	/**
	 * Store of saved login records, created in initViews; applyBrokerSelection reads from it, the
	 * login success path writes to it, and onResume lists it.
	 */
	private BrokerRecordDao accountStore;
	/**
	 * Static list rebuilt on every onResume; each element is itself a list holding the
	 * colon-separated fields of one saved record.
	 */
	private static ArrayList accountLists;// 历史交易账户
	/**
	 * First colon field of each fund-account entry whose last character is '1', in the same order
	 * as the spinner options.
	 */
	private String[] fundAccountCodes = null;
	/**
	 * Passed as the "code" extra to the buy screen when tradeFlag is 1.
	 */
	private String stockCode;
	private String lastMessage = "";
	public boolean pendingFlag = false;
	/**
	 * Set to true by requestBrokerList and cleared by applyBrokerSelection's non-placeholder path
	 * and by clearLoginInProgress.
	 */
	private boolean loginInProgress = false;
	/**
	 * Starts at 1; read and written only through the getLoginStep and setLoginStep accessors.
	 */
	private int loginStep = 1;

	private String brokerId;// 券商编号
	private String accountText;// 账号编辑框的内容
	private String password;// 交易密码
	private String commPassword;// 通信密码
	private boolean rememberPassword = false;
	/**
	 * Set only through markAccountSelected.
	 */
	private boolean accountSelected = false;

	public TextView titleView;// 标题文字

	/**
	 * Index of the saved broker name within the spinner options; initViews sets it to -1 once the
	 * selection has been applied.
	 */
	private int brokerIndex = 0;// 券商选择下标
	private int branchIndex = 0;// 营业部选择下标

	/**
	 * Full fund-account entries (code, fields, trailing flag) at the same positions as the spinner
	 * options; at login, the selected position picks the entry that becomes indicatorCode.
	 */
	private Vector fundAccountEntries = new Vector();// 资金帐号数组
	/**
	 * '|'-separated branch records, filled from a ClientInfoRequest's m_vecFields or a
	 * DetailListReply's records; showBranchList and loadBranchPage read fields 1 and 2 of each
	 * record.
	 */
	private Vector branchRecords;// 营业部记录数组
	/**
	 * Broker names shown in the broker spinner, built by parseBrokers from records whose type is
	 * missing or "1".
	 */
	private ArrayList brokerNames;// 券商名称数组

	private ImageView logoImage;// 券商标识图片
	/**
	 * Compared with 2 at login: in mode 2 the communication password is required and is appended
	 * to the trade password after a '|'.
	 */
	private int accountMode;// 1单密码，2双密码
	private Button updateBrokerButton;// 更新券商数据按钮
	private Button enterMarketButton;// 进入行情模块按钮

	/**
	 * "name:bid" pairs for broker records of type "0", which are kept out of the broker spinner.
	 */
	private ArrayList branchEntries;
	/**
	 * Row count of the most recent branch popup (dialog id 2), taken from its adapter.
	 */
	private int branchCount;// 弹出列表项数

	/**
	 * Raw saved-record strings from accountStore, refreshed in onResume.
	 */
	private ArrayList savedAccounts;// 历史账户数据
	/**
	 * False after an area list is shown (departFlag 1) and true after a branch list is shown; the
	 * static accessor lets the item listener tell which list was clicked.
	 */
	private boolean branchSelectable;// 营业部列表是否可选
	private int listSize;// 营业部数目

	/**
	 * Receives what 100 two seconds after the "choose a broker" alert and what 200 three seconds
	 * after the "choose a branch" alert; both are sent from the login button.
	 */
	Handler delayHandler = new TradeLoginHandler(this);
	private Handler dataHandler = new TradeLoginHandler2(this);
	private Handler uiHandler = new TimeoutHandler(this);

	public AdapterView.OnItemClickListener branchClickListener = new BranchItemClickListener(this);
	public AdapterView.OnItemClickListener brokerClickListener = new FeedbackItemClickListener(this);
	/**
	 * initViews posts what 1 to this handler one second after setup when PersistentInfo.isAccType
	 * is false, and what 2 otherwise.
	 */
	Handler handler = new StartupHandler(this);
	/**
	 * showSelectPopup attaches the listeners by dialog id: this one for id 1, branchClickListener
	 * for 2, stockClickListener for 3 and brokerClickListener for 11.
	 */
	public AdapterView.OnItemClickListener accountTypeClickListener = new BrokerItemClickListener(this);
	public AdapterView.OnItemClickListener stockClickListener = new AccountItemClickListener(this);

	/*
	 * 查询券商列表版本号
	 */
	private static String queryBrokerVersion(SQLiteDatabase db,String branchTable,String tableId)
	{
		// The table name is concatenated into the SQL and only the id is bound, so branchTable
		// must be a fixed, known table name such as "brodersVer".
		Cursor c1 = db.rawQuery("select * from "+branchTable+" where bid=?", new String[]{tableId});
		// Moving to the first row is needed before getString can read a column; with an empty
		// result the count check below keeps the version as "".
		c1.moveToFirst();
		String dbVersion = "";
		if (c1.getCount()!=0) {
			dbVersion = c1.getString(c1.getColumnIndex("b_ver"));
		}
		c1.close();
		return dbVersion;
	}

	/**
	 * Fills every input from the settings saved in PersistentInfo: fund accounts, broker spinner,
	 * branch spinner, account, password and communication password, with their masking checkboxes.
	 * All view setup sits in one try block, so an exception leaves the rest of the form unset, but
	 * the delayed startup message below is still posted.
	 */
	private void initViews(int LoginMode){

		accountStore = new BrokerRecordDao(this);   //历史账户
		loginChannel = 0;
		accountMode = LoginMode;
		// Copied locally because it is forced to 0 when no broker has been chosen, which disables
		// the branch spinner without changing the stored commPwdType.
		int AllocFlag = PersistentInfo.getInstance().commPwdType;
		exchangeType = PersistentInfo.getInstance().transferFlag;
		//资金帐号初始化
		fundAccountSpinner = (Spinner) findViewById(R.id.trade_login_account_spinner);
		// The fund-account list is built only when a saved telephone string exists; otherwise the
		// spinner gets no adapter until a broker is applied.
		if (!(null == PersistentInfo.getInstance().telephone || "".equals(PersistentInfo.getInstance().telephone))) {
			loadFundAccounts();// 查询资金帐号
		}

		// 券商选择初始化

		try {
			brokerSpinner = (Spinner) findViewById(R.id.trade_login_broker_spinner);
			ArrayList spinnerOptions = new ArrayList();

			//判断是否已有选中的券商
			if (null != PersistentInfo.getInstance().departmentId && !"".equals(PersistentInfo.getInstance().departmentId)) {

				// Each record has the form "name:bid[:type]" and is split by parseBrokers.
				brokerRecords = PersistentInfo.getInstance().getStockArray();
				int brokerCount = brokerRecords.length;
				if (null != brokerRecords && brokerCount > 0) {

					brokerNames = new ArrayList();
					branchEntries = new ArrayList();

					//获取券商集合
					parseBrokers(brokerCount);
					// 加载券商最终显示的选项
					brokerNames.add("未找到券商请点击");
					spinnerOptions = brokerNames;
					// The loop does not break, so if a name appears twice the last match becomes
					// the selected index.
					for (int i = 0; i < spinnerOptions.size(); i++)
					{
						if (((String) spinnerOptions.get(i)).equals(PersistentInfo.getInstance().departmentId)) {
							brokerIndex = i;
						}
					}

				}
			} else {

				// With no saved broker the spinner shows only the "choose a broker" placeholder,
				// which isBrokerSelected treats as no selection.
				spinnerOptions.add("请选择券商");
				AllocFlag = 0;
			}

			SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(this,spinnerOptions);
			spinnerTextAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			brokerSpinner.setAdapter(spinnerTextAdapter);

			// 初始化默认选中项
			if (null != PersistentInfo.getInstance().departmentId && !"".equals(PersistentInfo.getInstance().departmentId)) {
				// The selection is applied with animation, and brokerIndex is then reset to -1 to
				// mark that the saved selection has been consumed.
				brokerSpinner.setSelection(brokerIndex, true);
				brokerIndex = -1;
			}
			selectedBrokerName = brokerSpinner.getSelectedItem().toString();
			brokerSpinner.setOnTouchListener(new BranchSpinnerTouchListener(this));
			//券商初始化结束

			//营业部初始化开始
			branchSpinner = (Spinner) findViewById(R.id.trade_login_branch_spinner);
			ArrayList branchOptions = new ArrayList();
			// AllocFlag 1 means a branch has to be chosen: the saved branch name is shown if one
			// exists, otherwise a "tap to choose" placeholder that the login button rejects.
			if (AllocFlag == 1) {
				if (null != PersistentInfo.getInstance().accType && !"".equals(PersistentInfo.getInstance().accType)) {
					branchOptions.add(PersistentInfo.getInstance().accType);

				} else {

					branchOptions.add("点击选择营业部");
					branchSpinner.setEnabled(true);
				}
			} else {

				branchOptions.add("无需选择营业部");
				branchSpinner.setEnabled(false);
			}

			SpinnerTextAdapter branchAdapter = new SpinnerTextAdapter(this,branchOptions);
			branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			branchSpinner.setAdapter(branchAdapter);
			branchSpinner.setOnTouchListener(new ClickTouchListener(this));

			//营业部初始化结束


			//账号初始化开始
			accountInput = (EditText) findViewById(R.id.trade_login_account_input);
			// Account numbers are capped at 20 characters; the password fields below are capped at
			// 12.
			accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			accountInput.setText(PersistentInfo.getInstance().loginName);


			//密码初始化开始
			passwordInput = (EditText) findViewById(R.id.trade_login_password_input);
			// rememberPasswordCheck was found in onCreate before this call; isImsi true shows the
			// password in plain text and ticks the box.
			if (PersistentInfo.getInstance().isImsi) {
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				rememberPasswordCheck.setChecked(true);
				passwordInput.setSelection(passwordInput.getText().length());
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				rememberPasswordCheck.setChecked(false);
				passwordInput.setSelection(passwordInput.getText().length());
			}
			rememberPasswordCheck.setOnCheckedChangeListener(new LoginPasswordToggleListener(this));

			passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
			"".equals(accountInput.getText().toString());

			// 通信密码
			commPasswordLabel = (TextView) findViewById(R.id.trade_login_comm_password_label);
			commPasswordInput = (EditText) findViewById(R.id.trade_login_comm_password_input);
			commPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
			// tradeLevel 1 means single-password mode, so the communication password row is
			// hidden.
			if (PersistentInfo.getInstance().tradeLevel == 1) {

				commPasswordLabel.setVisibility(View.GONE);
				commPasswordInput.setVisibility(View.GONE);
			}

			rememberAccountCheck = (CheckBox) findViewById(R.id.trade_login_close_open);

			loginButton = (Button) findViewById(R.id.trade_login_login_button);
			loginButton.setOnClickListener(this);

			// Here isLoginType true masks the account number as a password and ticks the account
			// checkbox; false shows it in plain text.
			if (PersistentInfo.getInstance().isLoginType) {
				accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				rememberAccountCheck.setChecked(true);
				accountInput.setSelection(accountInput.getText().length());
			} else {
				this.accountInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				rememberAccountCheck.setChecked(false);
				accountInput.setSelection(accountInput.getText().length());
			}
			rememberAccountCheck.setOnCheckedChangeListener(new TradePasswordToggleListener(this));

			bindTouchListener(accountInput);
			bindTouchListener(passwordInput);
			bindTouchListener(commPasswordInput);
			// Runs after the broker spinner has its adapter, because it reads the spinner's
			// selected item.
			refreshFundAccountState();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("----TradeLoginActv-exception=" + e);
		}

		// A one-second delay gives the layout time to finish before StartupHandler acts on message
		// 1 or 2.
		if (!PersistentInfo.getInstance().isAccType) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 1000);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessageDelayed(msg, 1000);
		}

	}

	/**
	 * This and the other static accessors below give the listener and handler classes, which
	 * receive the activity, access to its private fields and methods.
	 */
	public static boolean markAccountSelected(TradeLoginActv instance) {
		return instance.accountSelected = true;
	}

	public static ArrayList listSavedAccounts(TradeLoginActv instance) {
		return instance.accountStore.listRecords();
	}

	public static ArrayList getSavedAccountList(TradeLoginActv instance) {
		return instance.savedAccounts;
	}

	public static int setPendingMode(int pendingMode) {
		return TradeLoginActv.pendingMode = pendingMode;
	}

	public static Spinner getBrokerSpinner(TradeLoginActv instance) {
		return instance.brokerSpinner;
	}

	public static Spinner setBranchSpinner(TradeLoginActv instance, Spinner branchSpinner) {
		return instance.branchSpinner = branchSpinner;
	}

	public static void loadBrokers(TradeLoginActv instance, int brokerCount) {
		instance.parseBrokers(brokerCount);
	}

	public static String[] setBrokerRecords(TradeLoginActv instance, String[] brokerRecords) {
		return instance.brokerRecords = brokerRecords;
	}

	public static int setBranchIndex(TradeLoginActv instance, int branchIndex) {
		return instance.branchIndex = branchIndex;
	}

	public static ArrayList setBranchEntries(TradeLoginActv instance, ArrayList branchEntries) {
		return instance.branchEntries = branchEntries;
	}

	public static void deleteSavedAccount(TradeLoginActv instance, String accountId) {
		instance.accountStore.deleteRecord(accountId);
	}

	public static boolean checkBrokerVersionChanged(TradeLoginActv instance) {
		return instance.isBrokerVersionChanged();
	}

	public static int setLoginStep(TradeLoginActv instance, int loginStep) {
		return instance.loginStep = loginStep;
	}

	public static ArrayList setSavedAccounts(TradeLoginActv instance, ArrayList savedAccounts) {
		return instance.savedAccounts = savedAccounts;
	}

	/**
	 * Splits each broker record on ':' into name, bid and an optional type. A missing type or type
	 * "1" adds the name to brokerNames; type "0" adds "name:bid" to branchEntries; any other type
	 * is dropped. For example, "A:12:0" adds "A:12" to branchEntries. The bid of the record whose
	 * name equals the saved departmentId is kept in brokerId. Every record needs at least two
	 * fields, and both lists must exist before the call.
	 */
	private void parseBrokers(int allLen) {
		for (int i = 0; i < allLen; i++) {
			String[] mList2 = brokerRecords[i].split(":");
			String brokerName = mList2[0];
			String brokerType = null;
			if (mList2.length >= 3)
				brokerType = mList2[2];
			String brokerBid = mList2[1];
			if (brokerName.equals(PersistentInfo.getInstance().departmentId)) {
				brokerId = brokerBid;
			}
			if (brokerType == null) {

				brokerNames.add(brokerName);
			} else if (brokerType.equals("1")) {

				brokerNames.add(brokerName);
			} else if (brokerType.equals("0")) {
				branchEntries.add(brokerName + ":" + brokerBid);
			}
		}
	}

	/**
	 * Restores a saved account chosen from history: it looks up the TradeInfo by name, rebuilds
	 * the broker and branch spinners, copies every stored setting into PersistentInfo, refills the
	 * account field, clears both passwords, redraws the logo and saves the config.
	 */
	public static void applyBrokerSelection(TradeLoginActv instance, String brokerName) {
		TradeInfo parse = instance.accountStore.findRecord(brokerName);
		// brokerNames is built lazily here when initViews did not build it; both paths reparse the
		// broker records held in PersistentInfo.
		if (instance.brokerNames == null) {
			if (instance.brokerSpinner.getSelectedItem() != null
					&& instance.brokerSpinner.getSelectedItem().toString().equals("请选择券商")) {
				if (!instance.isBrokerVersionChanged() || instance.brokerNames == null) {
					instance.brokerRecords = PersistentInfo.getInstance().getStockArray();
					int brokerCount2 = instance.brokerRecords == null ? 0 : instance.brokerRecords.length;
					if (null != instance.brokerRecords && brokerCount2 > 0) {

						instance.brokerNames = new ArrayList();
						instance.branchEntries = new ArrayList();

						instance.parseBrokers(brokerCount2);
					}
				}
			} else {
				instance.loginInProgress = false;
				if (instance.brokerNames == null || instance.brokerNames.size() <= 0) {
					instance.brokerRecords = PersistentInfo.getInstance().getStockArray();
					int brokerCount2 = instance.brokerRecords == null ? 0 : instance.brokerRecords.length;
					if (null != instance.brokerRecords && brokerCount2 > 0) {

						instance.brokerNames = new ArrayList();
						instance.branchEntries = new ArrayList();

						instance.parseBrokers(brokerCount2);
					}
				}
			}
		}
		// Falls back to index 0 when the saved broker name is not among the spinner's names.
		int brokerBranchIndex = 0;

		for (int i = 0; i < instance.brokerNames.size(); i++) {
			if (parse.getBranchName().equals(instance.brokerNames.get(i))) {
				brokerBranchIndex = i;
				break;
			}
		}

		SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(instance, instance.brokerNames);
		spinnerTextAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		instance.brokerSpinner.setAdapter(spinnerTextAdapter);
		instance.brokerSpinner.setSelection(brokerBranchIndex, true);

		instance.selectedBrokerName = parse.getBranchName();

		PersistentInfo.getInstance().departmentId = parse.getBranchName();


		String brokerId2 = parse.getDepartmentId();
		PersistentInfo.getInstance().brokerId = brokerId2;
		instance.brokerId = brokerId2;
		ArrayList spinnerOptions2 = new ArrayList();
		// The branch spinner holds only the saved branch text; if that text is the "no branch
		// needed" placeholder the spinner is disabled and accType is left unchanged.
		spinnerOptions2.add(parse.getAccType());

		SpinnerTextAdapter branchAdapter2 = new SpinnerTextAdapter(instance, spinnerOptions2);
		branchAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		instance.branchSpinner.setAdapter(branchAdapter2);
		if (parse.getAccType().equals("无需选择营业部")) {
			instance.branchSpinner.setEnabled(false);
		} else {

			instance.branchSpinner.setEnabled(true);
			PersistentInfo.getInstance().accType = parse.getAccType();
		}

		PersistentInfo.getInstance().brokerName = parse.getBrokerValue();
		int brokerType = 0;
		instance.branchSpinner.setSelection(brokerType);

		// The telephone field holds the comma-separated fund-account list that loadFundAccounts
		// parses, so it and indicatorCode must be set before the call below.
		String brokerKey = parse.getTelephone();
		PersistentInfo.getInstance().telephone = brokerKey;

		PersistentInfo.getInstance().indicatorCode = parse.getLoginBranch();

		instance.loadFundAccounts();
		instance.refreshFundAccountState();

		// A stored flag of 1 masks the account number, matching how initViews treats isLoginType.
		if (parse.getRememberAccount() == 1) {
			instance.rememberAccountCheck.setChecked(true);
			PersistentInfo.getInstance().isLoginType = true;
			instance.accountInput
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {

			instance.rememberAccountCheck.setChecked(false);
			PersistentInfo.getInstance().isLoginType = false;
			instance.accountInput
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}

		instance.accountInput.setText(parse.getAccountText());

		if (parse.getAccNameViewType() == 1) {
			instance.rememberPasswordCheck.setChecked(true);
			PersistentInfo.getInstance().isImsi = true;
			instance.passwordInput
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {

			instance.rememberPasswordCheck.setChecked(false);
			PersistentInfo.getInstance().isImsi = false;
			instance.passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		instance.passwordInput.getText().clear();
		// A stored account mode of 1 means double-password mode (tradeLevel 2), which shows the
		// communication password row; any other value means single-password mode.
		if (parse.getAccountMode() == 1) {
			PersistentInfo.getInstance().tradeLevel = 2;
			instance.commPasswordLabel.setVisibility(View.VISIBLE);
			instance.commPasswordInput.setVisibility(View.VISIBLE);
		} else {
			PersistentInfo.getInstance().tradeLevel = 1;
			instance.commPasswordLabel.setVisibility(View.GONE);
			instance.commPasswordInput.setVisibility(View.GONE);
		}
		instance.commPasswordInput.getText().clear();
		instance.accountMode = PersistentInfo.getInstance().tradeLevel;
		PersistentInfo.getInstance().accPwdType = parse.getAccPwdType();
		PersistentInfo.getInstance().commPwdType = parse.getCommPwdType();
		PersistentInfo.getInstance().fontStyle = parse.getFontStyle();
		PersistentInfo.getInstance().fontSize = parse.getFontSize();
		PersistentInfo.getInstance().departFlag = parse.getDepartFlag();
		PersistentInfo.getInstance().transferFlag = parse.getTransferFlag();
		PersistentInfo.getInstance().loginType = parse.getLoginType();
		PersistentInfo.getInstance().areaCode = parse.getAreaCode();
		PersistentInfo.getInstance().loginTime = parse.getLoginTimeValue();
		PersistentInfo.getInstance().sortMode = parse.getSortMode();
		PersistentInfo.getInstance().accNumber = parse.getAccNumberValue();
		PersistentInfo.getInstance().remark = parse.getRemark();
		PersistentInfo.getInstance().loginName=instance.accountInput.getText().toString();
		PersistentInfo.getInstance().isDirty = false;
		PersistentInfo.getInstance().isArea=parse.getIsSign();
		PersistentInfo.getInstance().sign = parse.getBrokerId();
		// The primary mediator restarts its session and the secondary mediator is reset, so no
		// state from the previous broker remains.
		PersistentInfo.getInstance().primaryResponse.initSession(true);
		PersistentInfo.getInstance().secondaryResponse.resetState();
		instance.accountText=instance.accountInput.getText().toString();

			// The broker logo is stored as a hex string in sign and is decoded here into image
			// bytes.
			byte[] bytes = HexUtil.hexDecode(PersistentInfo.getInstance().sign);
			Bitmap logoBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			BitmapDrawable brokerLogo = new BitmapDrawable(logoBitmap);
			instance.logoImage.setBackgroundDrawable(brokerLogo);

		// A failure to save is only logged; the restored form stays in place.
		try {
			PersistentInfo.getInstance().saveConfig();
		} catch (Exception e) {
			System.out.println("--Exception-wangwu--e=" + e.toString());
			e.printStackTrace();
		}
	}

	public static String[] getBrokerRecords(TradeLoginActv instance) {
		return instance.brokerRecords;
	}

	public static ArrayList<String> getBrokerNames(TradeLoginActv instance) {
		return instance.brokerNames;
	}

	public static ArrayList getAccountLists() {
		return accountLists;
	}

	public static boolean clearLoginInProgress(TradeLoginActv instance) {
		return instance.loginInProgress = false;
	}

	public static EditText getPasswordInput(TradeLoginActv instance) {
		return instance.passwordInput;
	}

	/**
	 * Parses PersistentInfo.telephone, a comma-separated list of fund-account entries, and keeps
	 * only the entries whose last character is '1'. The first pass counts them so that
	 * fundAccountCodes can be sized; the second pass fills the codes (the first ':' field) and the
	 * full trimmed entries. For example, "111:A:Z:1:1,222:B:Z:1:0" keeps only "111". The spinner
	 * preselects the code equal to the first field of indicatorCode.
	 */
	private void loadFundAccounts() {
		// 加载资金帐号
		fundAccountEntries.removeAllElements();
		// 将大串文本转换为字符串数组
		Vector ta = StringUtil.splitFields(PersistentInfo.getInstance().telephone, ',');
		String temp = "";
		int count = 0;
		// 获取账户总个数
		for (int i = 0; i < ta.size(); i++) {
			temp = (String) ta.elementAt(i);
			temp = temp.substring(temp.length() - 1);
			if ("1".equals(temp))
				count++;
		}
		fundAccountCodes = new String[count];
		count = 0;
		for (int i = 0; i < ta.size(); i++) {
			String entry = ((String) ta.elementAt(i)).trim();
			String fundAccountCode = (String) StringUtil.splitFields(entry, ':').elementAt(0);
			temp = entry.substring(entry.length() - 1);
			if ("1".equals(temp)) {
				fundAccountCodes[count] = fundAccountCode;
				fundAccountEntries.addElement(entry);
				count++;
			}
		}

		int selected = 0;
		ArrayList spinnerOptions = new ArrayList();
		if (fundAccountCodes != null && fundAccountCodes.length > 0) {

			for (int i = 0; i < fundAccountCodes.length; i++) {
				if (PersistentInfo.getInstance().indicatorCode != null && !PersistentInfo.getInstance().indicatorCode.equals(""))
					if (fundAccountCodes[i].equals(PersistentInfo.getInstance().indicatorCode.split(":")[0]))
						selected = i;
				spinnerOptions.add(fundAccountCodes[i]);
			}

		} else {

			// With no usable codes, a placeholder is shown and indicatorCode gets a default whose
			// third field still gives the login a channel byte.
			spinnerOptions.add("资金帐户");

			PersistentInfo.getInstance().indicatorCode = "资金帐户:资金:Z:1:2";
		}

		fundAccountNames = new String[spinnerOptions.size()];
		for (int i = 0; i < fundAccountNames.length; i++) {
			fundAccountNames[i] = (String) spinnerOptions.get(i);
		}

		SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(this, spinnerOptions);
		spinnerTextAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fundAccountSpinner.setAdapter(spinnerTextAdapter);

		// The preselection is applied only when indicatorCode is non-empty; otherwise the spinner
		// keeps its first item.
		if (PersistentInfo.getInstance().indicatorCode != null && !PersistentInfo.getInstance().indicatorCode.equals("")) {

			fundAccountSpinner.setSelection(selected);
		}
		fundAccountSpinner.setOnTouchListener(new TradeLoginAccountTouchListener(this, spinnerOptions));
	}

	public static EditText getCommPasswordInput(TradeLoginActv instance) {
		return instance.commPasswordInput;
	}

	public static void triggerBrokerList(TradeLoginActv instance) {
		instance.requestBrokerList();
	}

	public static Handler getDataHandler(TradeLoginActv instance) {
		return instance.dataHandler;
	}

	public static boolean isBranchSelectable(TradeLoginActv instance) {
		return instance.branchSelectable;
	}

	public static int getListSize(TradeLoginActv instance) {
		return instance.listSize;
	}

	public static Vector getBranchRecords(TradeLoginActv instance) {
		return instance.branchRecords;
	}

	public static int getBranchCount(TradeLoginActv instance) {
		return instance.branchCount;
	}

	public static int getBranchIndex(TradeLoginActv instance) {
		return instance.branchIndex;
	}

	public static Spinner getBranchSpinner(TradeLoginActv instance) {
		return instance.branchSpinner;
	}

	public static ArrayList<String> getBranchEntries(TradeLoginActv instance) {
		return instance.branchEntries;
	}

	public static String getBrokerId(TradeLoginActv instance) {
		return instance.brokerId;
	}

	public static int getLoginStep(TradeLoginActv instance) {
		return instance.loginStep;
	}

	public static BrokerRecordDao getAccountStore(TradeLoginActv instance) {
		return instance.accountStore;
	}

	/*
	 * 有公告时显示公告，否则检查券商列表版本
	 */
	public static void showNotices(TradeLoginActv instance) {
		if (PersistentInfo.getInstance().codeList != null && PersistentInfo.getInstance().codeList.size() > 0) {
			String announcement = "";
			for (int i = 0; i < PersistentInfo.getInstance().codeList.size(); i++) {
				announcement = announcement + (String) PersistentInfo.getInstance().codeList.elementAt(i);
			}
			PersistentInfo.getInstance().codeList = null;
			instance.showMessageDialog(8, "公告", announcement);
		} else if (PersistentInfo.getInstance().brokerVersion != null) {
			instance.updateBrokerVersion();
		}
	}

	public static void refreshBrokerVersion(TradeLoginActv instance) {
		instance.updateBrokerVersion();
	}

	public static void refreshFundAccountViews(TradeLoginActv instance) {
		instance.refreshFundAccountState();
	}

	public static Spinner getFundAccountSpinner(TradeLoginActv instance) {
		return instance.fundAccountSpinner;
	}

	public static Vector getFundAccountEntries(TradeLoginActv instance) {
		return instance.fundAccountEntries;
	}

	/**
	 * Puts the form and PersistentInfo back to the no-broker state: it clears the broker, branch,
	 * fund-account string, account and both passwords, resets the masking flags and numeric
	 * settings, returns to single-password mode, resets the sessions and saves the config.
	 */
	public static void resetLoginForm(TradeLoginActv instance) {

		instance.selectedBrokerName = "请选择券商";
		PersistentInfo.getInstance().departmentId = "";
		PersistentInfo.getInstance().brokerId = "";
		instance.brokerId = null;
		ArrayList spinnerOptions2 = new ArrayList();
		spinnerOptions2.add("无需选择营业部");
		SpinnerTextAdapter branchAdapter2 = new SpinnerTextAdapter(instance, spinnerOptions2);
		branchAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		instance.branchSpinner.setAdapter(branchAdapter2);
		instance.branchSpinner.setEnabled(false);
		PersistentInfo.getInstance().brokerName = "";
		instance.refreshFundAccountState();

		PersistentInfo.getInstance().telephone = "";
		PersistentInfo.getInstance().indicatorCode = "";
		instance.rememberAccountCheck.setChecked(false);
		PersistentInfo.getInstance().isLoginType = false;
		instance.accountInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		instance.accountInput.getText().clear();
		instance.rememberPasswordCheck.setChecked(false);
		PersistentInfo.getInstance().isImsi = false;
		instance.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		instance.passwordInput.getText().clear();
		PersistentInfo.getInstance().tradeLevel = 1;
		instance.commPasswordLabel.setVisibility(View.GONE);
		instance.commPasswordInput.setVisibility(View.GONE);
		instance.commPasswordInput.getText().clear();
		instance.accountMode = PersistentInfo.getInstance().tradeLevel;
		PersistentInfo.getInstance().accPwdType = 0;
		PersistentInfo.getInstance().commPwdType = 0;
		PersistentInfo.getInstance().fontStyle = 0;
		PersistentInfo.getInstance().fontSize = 0;
		PersistentInfo.getInstance().departFlag = 0;
		PersistentInfo.getInstance().transferFlag = 0;
		PersistentInfo.getInstance().loginType = 1;
		PersistentInfo.getInstance().areaCode = 0;
		PersistentInfo.getInstance().remark = "";
		PersistentInfo.getInstance().loginName="";
		PersistentInfo.getInstance().isDirty = false;
		PersistentInfo.getInstance().isArea=false;
		PersistentInfo.getInstance().sign = "";
		PersistentInfo.getInstance().primaryResponse.initSession(true);
		PersistentInfo.getInstance().secondaryResponse.resetState();
		instance.accountText=null;
		byte[] bytes = HexUtil.hexDecode(PersistentInfo.getInstance().sign);
		Bitmap logoBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		BitmapDrawable brokerLogo = new BitmapDrawable(logoBitmap);

		instance.logoImage.setBackgroundDrawable(brokerLogo);

		try {
		  PersistentInfo.getInstance().saveConfig();
		} catch (Exception e) {
			System.out.println("--Exception-wangwu--e="+e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 配置改变时按横屏处理
		newConfig.orientation = 2;
		super.onConfigurationChanged(newConfig);
	}

	public static EditText getAccountInput(TradeLoginActv instance) {
		return instance.accountInput;
	}

	/**
	 * The fund-account spinner is enabled only while a real broker is selected.
	 */
	private void refreshFundAccountState() {
		// 已选券商时资金帐号才可选
		if (isBrokerSelected()) {

			fundAccountSpinner.setEnabled(true);
		} else {

			fundAccountSpinner.setEnabled(false);
		}
	}

	/**
	 * Returns false when there is no selected item, when the item is the "choose a broker"
	 * placeholder, or when its text is empty.
	 */
	private boolean isBrokerSelected() {
		if (null == brokerSpinner.getSelectedItem())
			return false;
		if ("请选择券商".equals(brokerSpinner.getSelectedItem().toString()))
			return false;
		if ("".equals(brokerSpinner.getSelectedItem().toString()))
			return false;
		if (null == brokerSpinner.getSelectedItem().toString())
			return false;
		else {

			return true;
		}
	}

	/*
	 * 券商列表版本与本地记录是否不同；表不存在时先建表
	 */
	private boolean isBrokerVersionChanged() {
		SQLiteDatabase db = null;
		boolean changed = true;
		String dbVersion;
		try {
			// openDatabase flag 0 is OPEN_READWRITE without CREATE, so rms.db must already exist
			// in the app's data directory.
			db = SQLiteDatabase.openDatabase(getApplicationInfo().dataDir + "/rms.db", null, 0);
			dbVersion = queryBrokerVersion(db, "brodersVer", "1");
		} catch (SQLException e) {
			updateBrokerVersion();
			return changed;
		} finally {
			if (db != null) {
				db.close();
				db.close();
			}
		}
		if (dbVersion.equals(PersistentInfo.getInstance().brokerVersion)) {
			changed = false;
		}
		return changed;
	}

	/**
	 * Creates the brodersVer table if missing, then requests a fresh broker list from the server
	 * when the stored version differs from PersistentInfo.brokerVersion. Returns early only when
	 * the database cannot be opened at all.
	 */
	private void updateBrokerVersion() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(getApplicationInfo().dataDir + "/rms.db", null, 0);
			db.execSQL("CREATE TABLE IF NOT EXISTS brodersVer(bid integer primary key AUTOINCREMENT,b_ver string(20) not null)");
		} catch (SQLException e) {
			e.printStackTrace();
			if (db == null) {
				return;
			}
		}
		if (!queryBrokerVersion(db, "brodersVer", "1").equals(PersistentInfo.getInstance().brokerVersion)) {
			requestBrokerList();
		}
		db.close();
	}

	private void bindTouchListener(EditText editText) {
		editText.setOnTouchListener(new TradeLoginFocusTouchListener(this, editText));
	}

	/**
	 * A new keyboard dialog bound to the given field is created only when none is showing, so a
	 * second tap while it is open does nothing.
	 */
	public static void showKeyboard(Context context, EditText inputField) {
		if (keyboardDialog == null || !keyboardDialog.isShowing()) {
			keyboardDialog = new SecureKeyboardDialog(context);
			keyboardDialog.setEditText(inputField);
			keyboardDialog.show();
		}
	}

	/**
	 * Builds a list popup whose rows bind each item map's "name" value to R.id.song_name. The
	 * dialog id picks the row listener and which buttons show; id 2 also records the row count in
	 * branchCount. The popup is placed from the fund-company layout: x = its left + parent left +
	 * 10, width = two thirds of its measured width minus 20 (600 px gives 380), height = its
	 * measured height.
	 */
	private void showSelectPopup(Integer dialogId, String title, ArrayList items) {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, items, R.layout.trade_fast_sale_stock_list_items,
				new String[] { "name" }, new int[] { R.id.song_name });
		PopupWindow tempPopupWindow;
		// Any open popup, including a message popup, is dismissed first, so a single popupWindow
		// field is enough.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		tempPopupWindow = null;
		LinearLayout globalLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.buy_sell_stock_lists,null);
		ViewGroup.LayoutParams popupLayoutParams = new ViewGroup.LayoutParams(100, -1);
		popupLayoutParams.width = 100;
		globalLayout.setLayoutParams(popupLayoutParams);
		TextView popupTitle = (TextView) globalLayout.findViewById(R.id.trade_select_title);
		popupTitle.setText(title);
		ListView popupList = (ListView) globalLayout.findViewById(R.id.stock_lists_list);

		popupList.setAdapter(simpleAdapter);
		Button cancelButton = (Button) globalLayout.findViewById(R.id.trade_select_list_cancel);
		cancelButton.setOnClickListener(new DialogDismissListener(this));
		Button closeButton = (Button) globalLayout.findViewById(R.id.trade_select_list_close);
		closeButton.setOnClickListener(new DismissDialogListener(this));
		switch (dialogId) {
		case 1:
			popupList.setOnItemClickListener(accountTypeClickListener);
			popupList.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			popupList.setVisibility(View.VISIBLE);
			popupList.setOnItemClickListener(branchClickListener);
			closeButton.setVisibility(View.VISIBLE);
			branchCount = simpleAdapter.getCount();
			break;
		case 3:
			popupList.setVisibility(View.VISIBLE);
			popupList.setOnItemClickListener(stockClickListener);
			closeButton.setVisibility(View.VISIBLE);
			break;
		case 11:
			popupList.setVisibility(View.VISIBLE);
			popupList.setOnItemClickListener(brokerClickListener);
			closeButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.input_layout_fund_company_button);
		int popupX = ((linearlayout.getLeft() + ((RelativeLayout) linearlayout.getParent()).getLeft()) + 10);
		int popupY = linearlayout.getTop();
		int popupWidth = ((linearlayout.getMeasuredWidth() * 2) / 3) - 20;
		int popupHeight = linearlayout.getMeasuredHeight();
		if (tempPopupWindow == null) {
			popupWindow = new PopupWindow(globalLayout, popupWidth, popupHeight, true);
		}
		tempPopupWindow = popupWindow;
		tempPopupWindow.setOutsideTouchable(true);
		// Giving the popup a background drawable lets outside touches dismiss it; gravity 51 is
		// Gravity.TOP | Gravity.LEFT, so x and y are measured from the top-left corner.
		tempPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		tempPopupWindow.showAtLocation(popupAnchor, 51, popupX, popupY);

	}

	/**
	 * Wraps each account-type string in a map under "name" and shows the list with dialog id 3;
	 * errors are only logged.
	 */
	public static void showAcctypePopup(TradeLoginActv instance, String title, ArrayList accountTypes) {

		try {
			ArrayList items = new ArrayList();
			for (int i = 0; i < accountTypes.size(); i++) {
				HashMap item = new HashMap();
				item.put("name", accountTypes.get(i));
				items.add(item);
			}
			instance.showSelectPopup(3, title, items);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---TradeLoginActv--showAcctypeDialog-e=" + e);
		}

	}

	/**
	 * Asks the server for the broker list through the secondary mediator, and only when a session
	 * token exists. The proxy key is set from a fixed hex string with the flag true before the
	 * request is filled from PersistentInfo. The reply comes back to onResult(BaseRequest) as a
	 * ClientInfoRequest.
	 */
	private void requestBrokerList()
	{
		// Set before the token check, so it stays true even when no request is sent.
		loginInProgress = true;
		try {

			if(TradeConstants.sessionToken==null)
			{
				showAlertMessage("手机号为空，不能进行交易!");
			}
			else
			{
				tradeProxy proxy = new tradeProxy();

				byte [] publicKey=HexUtil.hexDecode("A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D");
				proxy.setPublicKey(publicKey,publicKey.length,true);
				ClientInfoRequest tradeRequest = new ClientInfoRequest();
				PersistentInfo.getInstance().fillRequest( tradeRequest);
				showProgress("下载券商列表");
				PersistentInfo.getInstance().secondaryResponse.sendRequest(tradeRequest,this);
			}

		} catch (Exception e) {
			System.out.println("发送券商列表信息出错"+e);
		}
	}

	@Override
	public final void onMessage(final String savedMessage) {

		try {
			dismissProgress();
			showAlertMessage(savedMessage);
		} catch (Exception e) {
			System.out.println("---TradeLoginActv-errorExchCallBack-e="+e);
		}
	}

	/**
	 * 显示进度条
	 * @param message
	 */
	public final void showProgress(String message)
	{
		//如果不是已经显示则初始化
		if (!progressDialog.isShowing())
		{

			// Messages are wrapped as "正在" + message + "...", and the dialog cannot be cancelled,
			// so only dismissProgress closes it; a call while it is already showing changes
			// nothing.
			progressDialog.setMessage("正在" + message + "...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public final void dismissProgress()
	{
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	/**
	 * 提示信息
	 *
	 * @param message
	 */
	public final void showAlertMessage(String message) {
		try {

			// The error code is the three characters starting five after the "错误代码" marker, which
			// skips the four marker characters and one separator; for "…错误代码:ABC…" it reads "ABC".
			// A message too short for that substring ends in the catch block, and no dialog is
			// shown.
			int errorIndex = message.indexOf("错误代码");// 错误代码在字符串的位置
			if (errorIndex != -1) {
				String errorCode = TradeConstants.codeOrderFailed;
				// Only the order-failed code gets the two-button dialog with a network-settings
				// option; every other message gets a single OK button.
				if (errorCode.equals(message.substring(errorIndex + 5, errorIndex + 8))) {
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage(message)
							.setPositiveButton("确定", new LoginCancelClickListener(this))
							.setNegativeButton("网络设置", new TradeLoginWirelessListener(this)).show();
					return;
				}

			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
					.setPositiveButton("确定", new TradeLoginDialogListener(this));
			builder.show();
		} catch (Exception e) {
			System.out.println("---TradeNineGridActv--showAlertDialog-e=" + e);
		}
	}

	@Override
	public final void onError(final String message) {

	}

	@Override
	public final void onResult(final ProtocolMessage message) {
		final TradeRequest reponse = (TradeRequest) message;
		if (reponse.type == 40) {
			Vector temp;
			temp = reponse.getResults();// 解析返回包
			PersistentInfo.getInstance().stockList=temp;

			if (temp != null && temp.size() > 0) {

				((VectorHolder) temp.elementAt(0)).getItems().elementAt(0);

			}
		}
	}

	/**
	 * Requests the branch list through the primary mediator, and only when accPwdType is 1. The
	 * proxy key is decoded from loginTime (256 hex characters, which give 128 bytes, once a broker
	 * has been applied) with the flag false, along with the sortMode flag. The reply arrives as a
	 * DetailListReply and opens the branch popup.
	 */
	public final void requestBranchList() {
		tradeProxy proxy = new tradeProxy();
		byte [] publicKey=HexUtil.hexDecode(PersistentInfo.getInstance().loginTime);
		proxy.setPublicKey(publicKey,publicKey.length,false);
		proxy.setImsgfalg(PersistentInfo.getInstance().sortMode);
		if (PersistentInfo.getInstance().accPwdType == 1) {
			DetailListReply departRequest = new DetailListReply();
			PersistentInfo.getInstance().fillRequest(departRequest);
			try {
				showProgress("下载营业部信息");
				PersistentInfo.getInstance().primaryResponse.sendRequest(departRequest, this);
			} catch (Exception e) {
				System.out.println("---getDepart-" + e);
			}
		}
	}

	/**
	 * Opens the quotes module with the same intent as the market button in onClick, but keeps this
	 * screen open and records no exit.
	 */
	public final void openStockMarket() {
		Intent intent = new Intent(TradeConstants.emptyString);
		intent.putExtra("action_cmd", "cmd_run_stock");
		PersistentInfo.getInstance().clearStockList();
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		try {
		   if(v.getId() == R.id.input_layout_back) {

			   showExitDialog();

		   }else if (v.getId() == R.id.trade_login_client_update_broker) {//更新券商

			   // Same request as requestBrokerList, except that loginInProgress is left unchanged.
			   if(TradeConstants.sessionToken==null)
			   {
				   showAlertMessage("手机号为空，不能进行交易!");
			   }
			   else
			   {

				   tradeProxy proxy = new tradeProxy();
				   byte [] publicKey=HexUtil.hexDecode("A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D");
				   proxy.setPublicKey(publicKey,publicKey.length,true);
				   ClientInfoRequest tradeRequest = new ClientInfoRequest();
				   PersistentInfo.getInstance().fillRequest(tradeRequest);
				   showProgress("下载券商列表");
				   PersistentInfo.getInstance().secondaryResponse.sendRequest(tradeRequest,this);
			   }

		} else if (v.getId() == R.id.trade_login_login_button) {//登录按钮

			   // 手机号为空时不能交易
			   if(TradeConstants.sessionToken==null)
			   {
				   // The login checks run in order: session token, broker chosen, branch not left
				   // on its placeholder, then an empty account, an empty password, and an empty
				   // communication password in mode 2. Each failure stops at the first field that
				   // needs input and sends nothing.
				   showAlertMessage("手机号为空，不能进行交易!");
			   }
			   else if(!isBrokerSelected())
			   {
				    alertDialog = new AlertDialog.Builder(this).create();
				    alertDialog.setMessage("请您先选择您的券商！");
					alertDialog.setCancelable(true);
					alertDialog.show();
					delayHandler.sendEmptyMessageDelayed(100, 2000);
			   }
			   else if (branchSpinner.getSelectedItem().toString().equals("点击选择营业部"))
			   {
				   alertDialog = new AlertDialog.Builder(this).create();
				   alertDialog.setMessage("请您先选择您的营业部！");
				   alertDialog.setCancelable(true);
				   alertDialog.show();
				   delayHandler.sendEmptyMessageDelayed(200, 3000);
			   }
			   else
			   {// 检查数据

					try {
						accountText = accountInput.getText().toString();
						password = passwordInput.getText().toString();
						commPassword = commPasswordInput.getText().toString();

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (null == accountText || accountText.compareTo("") == 0) {
						accountInput.setError("请输入帐号");
						accountInput.requestFocus();
						accountInput.setSelected(true);
					} else if (null == password || password.compareTo("") == 0) {

						passwordInput.setError("请输入密码");
						passwordInput.requestFocus();
						passwordInput.setSelected(true);
					} else if (((null == commPassword) || (commPassword.compareTo("") == 0))
							&& (accountMode == 2)) {

						commPasswordInput.setError("请输入通信密码");
						commPasswordInput.requestFocus();
						commPasswordInput.setSelected(true);
					} else {
						// 检查数据齐全
						rememberPassword = rememberAccountCheck.isChecked();
						// 资金帐号
						if (fundAccountEntries != null && fundAccountEntries.size() > 0) {
							// 获取对应实体
							String fundAccountEntry = ((String) fundAccountEntries.elementAt(fundAccountSpinner
									.getSelectedItemPosition()));
							PersistentInfo.getInstance().indicatorCode = fundAccountEntry;

						}

						// The third ':' field of indicatorCode holds the login channel, and its
						// first byte is sent as inputType.
						String temp = ((String) ((Vector) StringUtil.splitFields(PersistentInfo.getInstance().indicatorCode, ':'))
								.elementAt(2));
						byte[] byteArray = temp.getBytes();
						byte loginType = byteArray[0];
						PersistentInfo.getInstance().loginName=accountText;
						loginChannel = loginType;
						// cacheB is rebuilt on every login attempt. Each cacheA entry has the form
						// "name$id1,id2,…", and the name is added once for each id that equals the
						// current brokerId; for example, "A$3,5" with brokerId "5" adds "A".
						// Scanning stops at the first entry without a '$'.
						PersistentInfo.getInstance().cacheB = new Vector();
						if (PersistentInfo.getInstance().cacheA != null && PersistentInfo.getInstance().cacheA.size() > 0) {
							int head = PersistentInfo.getInstance().cacheA.size();
							for (int j = 0; j < head; j++) {
								if ((((String) PersistentInfo.getInstance().cacheA.elementAt(j)).indexOf("$") == -1)) {
									System.out.println("数据传输格式错误");
									break;
								}
								String[] fxu = ((String) PersistentInfo.getInstance().cacheA.elementAt(j))
										.split("\\$");

								if (fxu.length >= 2) {
									String[] fx0 = fxu[1].split("\\,");
									for (int i = 0; i < fx0.length; i++) {
										if (fx0[i].equals(PersistentInfo.getInstance().brokerId)) {

											PersistentInfo.getInstance().cacheB.addElement(fxu[0]);
										}
									}
								}

							}
						}
						// 发送登录请求
		                 try {

		                	// The primary mediator is reset before each attempt, and the proxy key
		                	// is reloaded from loginTime only when loginTime is set.
		                	PersistentInfo.getInstance().primaryResponse.resetState();

							if (PersistentInfo.getInstance().loginTime != null && !"".equals(PersistentInfo.getInstance().loginTime))
							{
								tradeProxy proxy = new tradeProxy();
								byte [] publicKey=HexUtil.hexDecode(PersistentInfo.getInstance().loginTime);
								proxy.setPublicKey(publicKey,publicKey.length,false);
								proxy.setImsgfalg(PersistentInfo.getInstance().sortMode);
							}

		                 	// fontStyle picks the login function: 0 sends function 104 and 1 sends
		                 	// function 114; any other value sends nothing and shows no progress.
		                 	if(PersistentInfo.getInstance().fontStyle==0)
							{
								VersionReply exchLoginRequest = new VersionReply(104);
								exchLoginRequest.custId = accountText;
								exchLoginRequest.trdPwd = password;
								if (accountMode == 2)// 双密码设置通信密码
								{
									// In double-password mode the communication password travels
									// in trdPwd after a '|', e.g. "123456|abcd".
									exchLoginRequest.trdPwd = password + "|"
											+ commPassword;
								}
								exchLoginRequest.inputType = loginChannel;
								exchLoginRequest.payload = new byte[10];
								// The credentials are copied into PersistentInfo before sending;
								// the reply handler overwrites them from the reply when the login
								// succeeds.
								PersistentInfo.getInstance().tradeCode = exchLoginRequest.custId;
								PersistentInfo.getInstance().tradeRemark = exchLoginRequest.trdPwd;
								PersistentInfo.getInstance().tradeType = exchLoginRequest.inputType;
								showProgress("发送登录请求");
								PersistentInfo.getInstance().primaryResponse.sendRequest(
										exchLoginRequest, this);
							}
		                 	else if(PersistentInfo.getInstance().fontStyle==1)
							{
							    VersionReply exchLoginRequest = new VersionReply(114);
								exchLoginRequest.custId = accountText;
								exchLoginRequest.trdPwd = password;
								if (accountMode == 2)// 双密码设置通信密码
								{
									exchLoginRequest.trdPwd = password + "|"
											+ commPassword;
								}
								exchLoginRequest.inputType = loginChannel;
								exchLoginRequest.payload = new byte[10];
								PersistentInfo.getInstance().tradeCode = exchLoginRequest.custId;
								PersistentInfo.getInstance().tradeRemark = exchLoginRequest.trdPwd;
								PersistentInfo.getInstance().tradeType = exchLoginRequest.inputType;
								showProgress("发送登录请求");
								PersistentInfo.getInstance().primaryResponse.sendRequest(exchLoginRequest, this);
							}

		                } catch (Exception e) {
		                	System.out.println("---TradeLoginAc-ExchLogin_Request-e="+e);
		                }

					}
			 }

		} else if (v.getId() == R.id.trade_six_logo) {
			NineGridActv.instance.getStringResource(R.string.abouttext);
			// The About text is the version string from NineGridActv followed by fixed contact
			// text, shown in popup layout 5 with help and disclaimer buttons.
			String helpString = "示例交易手机交易.合作版(android pad平台)\n版本号:"
					+ NineGridActv.instance.getStringResource(R.string.aboutversion) + "\n\n";
			String aboutStr = helpString
					+ "客服电话:\n400-555-0100\n\n示例交易官方网站：\nwww.trading-app.example\n\n本服务由示例软件企业提供\n\n版权所有：\n示例软件企业\n2002-2012保留所有权利";
			showMessageDialog(5, "关于示例交易", aboutStr);

		} else if (v.getId() == R.id.trade_login_client_centric_stock) {
			Intent intent = new Intent(TradeConstants.emptyString);
			intent.putExtra("action_cmd", "cmd_run_stock");
			PersistentInfo.getInstance().tertiaryResponse.recordExit();
			PersistentInfo.getInstance().clearStockList();
			startActivity(intent);
			// Going to quotes records the exit and closes the login screen. openStockMarket
			// starts the same intent but keeps this screen open.
			finish();
		} else if (v.getId() == R.id.trade_nine_grid_four_staticName1) {
			// The nine-grid trade entries ahead are placeholders on this screen; each one only
			// asks the user to log in first.
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_four_staticName2) {
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_four_staticName3) {
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_five_staticName1) {
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_five_staticName2) {
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_five_staticName3) {
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_background_staticName9) {
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_background_staticName7) {
			showAlertMessage("请您先登录");
		} else if (v.getId() == R.id.trade_nine_grid_five_staticName5) {
			showAlertMessage("请您先登录");
		}
		} catch (Exception e) {
			System.out.println("---TradeLoginActv-onclick-e="+e);
		}
	}

		/**
		 * Builds a quote request from a fixed set of setter presets and passes it to the
		 * QuoteMediator singleton with this activity as its callback; errors are only logged.
		 */
		public final void requestPmdData()
		{
			try
			{
							TradeRequest request = new TradeRequest();
							request.setFlagZero();
							request.setCodeTo87();
							request.setLevelSeven();
							request.setModeOne();
							QuoteMediator.getInstance().setRequest(request, this);
			}
			catch (Exception e)
			{
				System.out.println("---requestPmd--e="+e);
			}
		}

		@Override
		public final void onResult(BaseRequest p)
		{
			try {
				dismissProgress();
				String branchTable = "brodersVer";
				if (p != null)// 判断包是否为空是空不处理
				{
				    	if (p instanceof VersionReply)
			    		{
				    		VersionReply r = (VersionReply) p;
				    		// Only login functions 104 and 114 are handled. A non-zero seq is a
				    		// rejection: if the remark contains any session-error keyword, the
				    		// session is reset and agreement popup 9 shows the remark plus
				    		// noticeTail; otherwise the remark is shown as a plain alert.
				    		if(p.funcId == 104 || p.funcId == 114)
				    		{
				    			if(p.seq != 0)
				    			{
				    				int matched = 0;
				    				for (int i = 0; i < TradeConstants.sessionErrorKeywords.length; i++) {
				    					if (p.remark.indexOf(TradeConstants.sessionErrorKeywords[i]) != -1) {
				    						matched = 1;
				    						break;
				    					}
				    				}
				    				if (matched == 0) {
				    					onMessage(p.remark);
				    					return;
				    				}
				    				PersistentInfo.getInstance().primaryResponse.resetState();
				    				PersistentInfo.getInstance().noticeText = p.remark + "\r\n";
				    				showMessageDialog(9, "友情提示", PersistentInfo.getInstance().noticeText + PersistentInfo.getInstance().noticeTail);
				    				return;
				    			}
				    			// A non-zero flag2 means the login succeeded. The credentials and
				    			// account text are stored, the config is marked dirty, and for
				    			// function 114 the bank rows are kept as well.
				    			if(r.flag2 != 0) {
				    					PersistentInfo.getInstance().tradeCode = p.custId;
				    					PersistentInfo.getInstance().tradeRemark = p.trdPwd;
				    					PersistentInfo.getInstance().tradeDesc = accountText;
				    					PersistentInfo.getInstance().tradeType = loginChannel;
				    					PersistentInfo.getInstance().isDirty = true;
				    					PersistentInfo.getInstance().indicatorCount = r.count;
				    					if(r.funcId == 114)
				    					{
				    						PersistentInfo.getInstance().bankList = r.rows;
				    					}
				    					PersistentInfo.getInstance().indicatorPairs = new Vector();
				    					// Each indicator uses four fields, and the second and
				    					// third are kept as a pair; for count 2 the elements taken
				    					// are 1, 2, 5 and 6, so fields must hold at least 4 ×
				    					// count entries.
				    					for(int i=0;i<PersistentInfo.getInstance().indicatorCount;i++)
				    					{
				    						PersistentInfo.getInstance().indicatorPairs.addElement(r.fields.elementAt(i*4+1));
				    						PersistentInfo.getInstance().indicatorPairs.addElement(r.fields.elementAt(i*4+2));
				    					}

				    					// The checkbox states become the saved masking flags
				    					// before saveConfig, so the next initViews restores the
				    					// same visibility.
				    					if (rememberPasswordCheck.isChecked())
				    					{
				    						PersistentInfo.getInstance().isImsi = true;

				    					} else {
				    						PersistentInfo.getInstance().isImsi = false;

				    					}
				    					if (rememberAccountCheck.isChecked()) {
				    						PersistentInfo.getInstance().isLoginType = true;
				    					} else {
				    						PersistentInfo.getInstance().isLoginType = false;
				    					}

				    					PersistentInfo.getInstance().saveConfig();
				    					PersistentInfo.getInstance().departmentId = brokerSpinner.getSelectedItem().toString();//记录券商名称
				    					/*
				    					 * 保存历史账户
				    					 */
				    					TradeInfo acInfo = new TradeInfo();
				    					// Builds a yyyyMMddHHmmss stamp with zero padding;
				    					// Time.month is zero-based, hence the +1, so month index 2
				    					// with 9:05:07 gives "03" and "090507".
				    					StringBuffer bufferSb2 = new StringBuffer();
				    					Time timeNow = new Time();
				    					timeNow.setToNow();
				    					bufferSb2.append(timeNow.year);
				    					if ((timeNow.month + 1) < 10)
				    					{
				    						bufferSb2.append(0);
				    					}
				    					bufferSb2.append(timeNow.month + 1);
				    					if (timeNow.monthDay < 10) {
				    						bufferSb2.append(0);
				    					}
				    					bufferSb2.append(timeNow.monthDay);
				    					if (timeNow.hour < 10) {
				    						bufferSb2.append(0);
				    					}
				    					bufferSb2.append(timeNow.hour);
				    					if (timeNow.minute < 10) {
				    						bufferSb2.append(0);
				    					}
				    					bufferSb2.append(timeNow.minute);
				    					if (timeNow.second < 10) {
				    						bufferSb2.append(0);
				    					}
				    					bufferSb2.append(timeNow.second);
				    					acInfo.setBrokerId(brokerId);
				    					acInfo.setLoginTime(brokerSpinner.getSelectedItem().toString());
				    					acInfo.setBrokerNameText(branchSpinner.getSelectedItem().toString());
				    					acInfo.setBranchName(PersistentInfo.getInstance().brokerName);
				    					acInfo.setAccountText(accountText);
				    					if (PersistentInfo.getInstance().tradeLevel == 2) {
				    						acInfo.setAccountMode(1);
				    					} else {
				    						acInfo.setAccountMode(0);
				    					}
				    					if (rememberPasswordCheck.isChecked()) {

				    						acInfo.setRememberPassword(1);

				    					} else {
				    						acInfo.setRememberPassword(0);
				    					}
				    					if (rememberAccountCheck.isChecked()) {

				    						acInfo.setRememberAccount(1);

				    					} else {
				    						acInfo.setRememberAccount(0);
				    					}

				    					acInfo.setLoginDateTime(bufferSb2.toString());

				    					acInfo.setDepartmentId(PersistentInfo.getInstance().telephone);

				    					acInfo.setIndicatorCode(PersistentInfo.getInstance().indicatorCode);

				    					acInfo.setRemark(PersistentInfo.getInstance().remark);

				    					acInfo.setRememberPassword(PersistentInfo.getInstance().loginType);

				    					acInfo.setTransferFlag(PersistentInfo.getInstance().transferFlag);

				    					acInfo.setDepartFlag(PersistentInfo.getInstance().departFlag);

				    					acInfo.setCommPwdType(PersistentInfo.getInstance().commPwdType);

				    					acInfo.setSortMode(PersistentInfo.getInstance().sortMode);

				    					acInfo.setFontSize(PersistentInfo.getInstance().fontSize);

				    					acInfo.setAreaCode(PersistentInfo.getInstance().areaCode);

				    					acInfo.setAccPwdType(PersistentInfo.getInstance().accPwdType);

				    					acInfo.setIsArea(PersistentInfo.getInstance().isArea);

				    					acInfo.setFontStyle(PersistentInfo.getInstance().fontStyle);

				    					acInfo.setLoginTimeValue(PersistentInfo.getInstance().loginTime);

				    					acInfo.setAccNumberValue(PersistentInfo.getInstance().accNumber);

				    					acInfo.setSign(PersistentInfo.getInstance().sign);

				    					// The history record is written before finish(), so the
				    					// next onResume lists this account.
				    					accountStore.saveRecord(acInfo);

				    					finish();

				    					// 登录成功后跳转到相应的界面
				    					System.out.println("loginMode:" + (int) PersistentInfo.getInstance().tradeFlag);
				    					// tradeFlag chooses the next screen: 0 opens frameActivity
				    					// with the original extras, 1 opens the buy screen with
				    					// stockCode, and 2 opens the sell screen; any other value
				    					// leaves only the finishing login screen.
				    					switch (PersistentInfo.getInstance().tradeFlag)
				    					{
				    					case 0:
				    						Intent intent = new Intent();
				    						intent.putExtras(extras);
				    						intent.setClass(this, frameActivity.class);
				    						this.startActivity(intent);
				    						dismissProgress();
				    						break;
				    					case 1:
				    						Intent intentBuy=new Intent();
				    						Bundle bun =new Bundle();
				    						bun.putInt("buySellFlag", 1);
				    						bun.putString("code", stockCode);
				    						intentBuy.putExtras(bun);
				    						intentBuy.setClass(this, NewBuyActiv.class);
				    						this.startActivity(intentBuy);
				    						dismissProgress();
				    						break;
				    					case 2:
				    						Intent IntentSale=new Intent();
				    						Bundle bun1 =new Bundle();
				    						bun1.putInt("buySellFlag", 2);
				    						IntentSale.putExtras(bun1);
				    						IntentSale.setClass(this, NewSellActiv.class);
				    						this.startActivity(IntentSale);
				    						dismissProgress();
				    						break;
				    					default:
				    						break;
				    					}
				    			}else{
				    					// A zero flag2 clears the pending request and listener on
				    					// the primary mediator and shows nothing.
				    					ExchMediator mediator = PersistentInfo.getInstance().primaryResponse;
				    					mediator.request = null;
				    					mediator.listener = null;
				    			}
				    		}


			    		}else{

			    			if (p instanceof ClientInfoRequest)
			    			{

			    				ClientInfoRequest clientInfo = (ClientInfoRequest)p;
			    				// A non-zero status carries a new broker list. Its records are
			    				// kept, the version row is inserted or updated in one transaction
			    				// when it differs, and LoadStocksTask receives a map from the
			    				// status to the records.
			    				if(clientInfo.nStatus != 0)
			    				{
			    				   branchRecords = clientInfo.m_vecFields;

								   int ret = clientInfo.nStatus;
								   SQLiteDatabase db= null;
								   try {
									   db  = SQLiteDatabase.openDatabase(getApplicationInfo().dataDir + "/rms.db", null, 0);

								   } catch (SQLException e) {
									   e.printStackTrace();
								   }

		                           String dbVersion = db == null ? "" : TradeLoginActv.queryBrokerVersion(db,branchTable,"1");// 本地记录的券商列表版本
		                           if (db != null && !dbVersion.equals(PersistentInfo.getInstance().brokerVersion))// 本地版本与服务器版本不同
		                           {
		                        	   try {
		                        		   db.beginTransaction();
		                        		   String upBroderVer;
		                        		   // A missing version row means the table was only just
		                        		   // created, so the table is also registered by name in
		                        		   // the rms table before the first insert.
		                        		   if ("".equals(dbVersion))// 本地尚无版本记录
		                        		   {
		                        			   upBroderVer = "insert into " + branchTable+ " (b_ver) values (?)";
		                        			   db.execSQL("insert into rms (name) values ('"+ branchTable + "')");
		                        		   } else {
		                        			   upBroderVer = "update " + branchTable + " set b_ver = ? where bid=1";
		                        		   }
		                        		   db.execSQL(upBroderVer, new Object[] { PersistentInfo.getInstance().brokerVersion });
		                        		   db.setTransactionSuccessful();
		                        	   } catch (Exception e) {

		                        		   e.printStackTrace();
		                        	   } finally {
		                        		   db.endTransaction();
		                        	   }
		                           }
		                           if (db != null) {
		                        	   db.close();
		                           }
		                           // 刷新券商集合
		                           Vector values = branchRecords;
		                           Map loadAll = new HashMap();
		                           loadAll.put(ret, values);
		                           new LoadStocksTask(this).execute(loadAll);
			    				}

			    			}
			    			else if (p instanceof LoginRequest)
			    			{

			    				ArrayAdapter adapter;
			    				// Applies the configuration the server returned for a newly chosen
			    				// broker: logo, password and branch modes, fund-account list,
			    				// proxy key and broker identity. It then clears the form and the
			    				// masking checkboxes and saves the config.
			    				LoginRequest exchLoginRequest = (LoginRequest) p;

			    				PersistentInfo.getInstance().accPwdType = 1;
			    				PersistentInfo.getInstance().sign = exchLoginRequest.m_strSign;

			    				byte [] bytess = HexUtil.hexDecode(PersistentInfo.getInstance().sign);
			    				Bitmap logoBitmap = BitmapFactory.decodeByteArray(bytess, 0, bytess.length);
			    				BitmapDrawable brokerLogo = new BitmapDrawable(logoBitmap);
			    				logoImage.setBackgroundDrawable(brokerLogo);

			    				PersistentInfo.getInstance().commPwdType = exchLoginRequest.readyFlag;

			    				// readyFlag 1 requires a branch choice; the existing spinner
			    				// adapter is cleared and reloaded instead of being replaced.
			    				if (PersistentInfo.getInstance().commPwdType == 1) {
			    					branchSpinner.setEnabled(true);

			    					adapter = (ArrayAdapter) branchSpinner.getAdapter();
			    					adapter.clear();
			    					adapter.add("点击选择营业部");
			    				} else {
			    					adapter = (ArrayAdapter) branchSpinner.getAdapter();
			    					adapter.clear();
			    					adapter.add("无需选择营业部");
			    					branchSpinner.setEnabled(false);
			    				}

			    				PersistentInfo.getInstance().fontStyle = exchLoginRequest.yzzzFlag;
			    				PersistentInfo.getInstance().fontSize = exchLoginRequest.hisFlag;
			    				PersistentInfo.getInstance().departFlag = exchLoginRequest.wxgpFlag;
			    				PersistentInfo.getInstance().transferFlag = exchLoginRequest.langFlag;
			    				PersistentInfo.getInstance().loginType = exchLoginRequest.m_byProductMode;
			    				PersistentInfo.getInstance().areaCode = exchLoginRequest.m_nRiskLevel;
			    				PersistentInfo.getInstance().tradeLevel = exchLoginRequest.m_nAccountType;

			    				if (PersistentInfo.getInstance().tradeLevel == 1) // 单密码通信密码设为不可见
			    				{
			    					commPasswordLabel.setVisibility(View.GONE);
			    					commPasswordInput.setVisibility(View.GONE);

			    				} else {// 双密码通信密码设为可见
			    					commPasswordLabel.setVisibility(View.VISIBLE);
			    					commPasswordInput.setVisibility(View.VISIBLE);
			    				}

			    				accountMode = PersistentInfo.getInstance().tradeLevel;

			    				// Vector.toString gives "[a, b]", so the brackets are cut off to
			    				// leave "a, b"; loadFundAccounts then splits that on ',' and trims
			    				// each entry.
			    				String pd = exchLoginRequest.m_vecHeaderFields.toString();

			    				pd = pd.substring(1, pd.length() - 1);
			    				PersistentInfo.getInstance().telephone = pd.trim();
			    				PersistentInfo.getInstance().indicatorCode = "";
			    				loadFundAccounts();
			    				// Characters 8 to 263 of the title, 256 hex characters, become the
			    				// key that later login and branch requests decode with the flag
			    				// false.
			    				PersistentInfo.getInstance().loginTime = exchLoginRequest.m_strActivityTitle.substring(8, 264);
			    				PersistentInfo.getInstance().sortMode = exchLoginRequest.marketFlag;

			    				PersistentInfo.getInstance().departmentId = exchLoginRequest.m_strUserName.trim();
			    				selectedBrokerName = PersistentInfo.getInstance().departmentId ;
			    				PersistentInfo.getInstance().brokerId = exchLoginRequest.m_strSessionToken;
			    				PersistentInfo.getInstance().accNumber = exchLoginRequest.m_strWelcomeText;
			    				PersistentInfo.getInstance().remark = exchLoginRequest.m_strAdvertisementText;
			    				PersistentInfo.getInstance().loginName="";
			    				PersistentInfo.getInstance().accType = "";
			    				PersistentInfo.getInstance().brokerName = "";
			    				PersistentInfo.getInstance().isDirty = false;
			    				PersistentInfo.getInstance().primaryResponse.initSession(true);
			    				PersistentInfo.getInstance().secondaryResponse.resetState();
			    				PersistentInfo.getInstance().saveConfig();

			    				String accountEntry = null;
			    				String passwordEntry = null;
			    				String commPasswordEntry = null;

			    				accountEntry = accountInput.getText()
			    						.toString();
			    				passwordEntry = passwordInput.getText().toString();
			    				commPasswordEntry = commPasswordInput.getText()
			    						.toString();

			    				if (!"".equals(accountEntry)) {
			    					accountInput.getText().clear();
			    				}
			    				if (!"".equals(passwordEntry)) {
			    					passwordInput.getText().clear();
			    				}
			    				if (!"".equals(commPasswordEntry)) {
			    					commPasswordInput.getText().clear();
			    				}

			    				if (null != rememberAccountCheck) {
			    					rememberAccountCheck.setChecked(false);
			    				}

			    				if (null != rememberPasswordCheck) {
			    					rememberPasswordCheck.setChecked(false);
			    				}
			    				// The warm-tip popup 4 appears only when the stored prompt flag
			    				// for this broker is 1 and the broker has the area flag set.
			    				int promptFlag = accountStore.getPromptFlag("prompt", brokerId);
			    				if (promptFlag == 1 && PersistentInfo.getInstance().isArea) {
			    					showMessageDialog(4, "温馨提示", PersistentInfo.getInstance().addInfo);
			    				}
			    			}
			    			else if (p instanceof DetailListReply)
			    			{

			    				DetailListReply detailList = (DetailListReply) p;
			    				// A zero count shows nothing; otherwise the records replace
			    				// branchRecords and open the selection popup.
			    				if (detailList.count != 0)
			    				{
			    					listSize = detailList.count;
			    					branchRecords = detailList.records;
			    					showBranchList(branchRecords);// 展示营业部列表供用户选择
			    				}
			    			}
			    			else if (p instanceof VersionRequest) {
			    				VersionRequest versionExchRequest = (VersionRequest) p;

			    				// enabled picks which of two fixed messages popup 6 shows.
			    				String alertMessage = versionExchRequest.enabled ? "签电子协议异常！": "已签署电子协议 ！";
			    				showMessageDialog(6, "提示", alertMessage);
			    			}
			    		}
			    	}
			    }catch(Exception e)
                {
			    	e.printStackTrace();
                }
		}

	/**
	 * Two kinds of list are built from the '|'-separated branch records. When departFlag is 1 it
	 * lists areas from field 2 and marks the list as not selectable; otherwise it lists branch
	 * names from field 1, adds a trailing "branch not found" row and marks the list selectable.
	 * For "x|Branch A|North" the area list shows "North" and the branch list shows "Branch A".
	 * Records whose text is blank are skipped.
	 */
	private void showBranchList(Vector branchRecords) {
		int branchCount = branchRecords.size();// 营业部记录数目
		listSize = branchCount;
		if (branchRecords != null) {
			ArrayList items = new ArrayList();
			if (PersistentInfo.getInstance().departFlag == 1)
			{
				if (null != branchRecords && branchCount > 0) {
					Vector finalBranchList = new Vector();
					String branchName;
					for (int i = 0; i < branchCount; i++) {
						branchName = (String) StringUtil.splitFields(
								(String) branchRecords.elementAt(i), '|')
								.elementAt(2);
						if (null == branchName.trim()
								|| "".equals(branchName.trim())) {

						} else {

							finalBranchList.add(branchName);
							HashMap item = new HashMap();
							item.put("name", branchName);
							items.add(item);
						}
					}
					showSelectPopup(2, "选择地区", items);
				}
				branchSelectable = false;
			} else {

				if (null != branchRecords && branchCount > 0) {
					ArrayList items2 = new ArrayList();
					String[] branchList = new String[branchCount + 1];
					String branchName = "";
					String string;
					for (int i = 0; i < branchCount; i++) {
						branchName = (String) branchRecords.elementAt(i);
						string = ((String) StringUtil.splitFields(branchName,
								'|').elementAt(1)).trim();

						if (null == branchName.trim()
								|| "".equals(branchName.trim())) {

						} else {
							branchList[i] = string;
							HashMap item = new HashMap();
							item.put("name", string);
							items2.add(item);
						}
					}
					HashMap item = new HashMap();
					item.put("name", "未找到营业部请点击");
					items2.add(item);
					branchList[branchCount] = "未找到营业部请点击";
					showSelectPopup(2, "选择营业部", items2);
				}

				branchSelectable = true;

			}
		}

	}

	/**
	 * Shows one page of branch names: searchLength records starting at searchIndex, so index 20
	 * with length 10 reads records 20 to 29, which must all exist. Blank names are skipped, the
	 * "not found" row is appended, and the list is marked selectable.
	 */
	public static void loadBranchPage(TradeLoginActv instance, int searchLength, int searchIndex) {
		int branchCount = searchLength;
		String branchName;
		Vector finalBranchList = new Vector();
		ArrayList items = new ArrayList();
		for (int i = searchIndex; i < branchCount + searchIndex; i++) {
			branchName = (String) StringUtil.splitFields(
					(String) instance.branchRecords.elementAt(i), '|').elementAt(
					1);
			if (null == branchName.trim() || "".equals(branchName.trim())) {

			} else {
				finalBranchList.add(branchName);
				HashMap item = new HashMap();
				item.put("name", branchName);
				items.add(item);
			}
		}
		finalBranchList.add("未找到营业部请点击");
		HashMap item = new HashMap();
		item.put("name", "未找到营业部请点击");
		items.add(item);
		String[] branchList = new String[finalBranchList.size()];
		finalBranchList.copyInto(branchList);
		instance.branchSelectable = true;
		instance.showSelectPopup(2, "选择营业部", items);
	}

	public static void showSelectPopupFor(TradeLoginActv instance, Integer dialogId, String title, ArrayList items) {

		   instance.showSelectPopup(dialogId, title, items);
	}

	/**
	 * Converts a list of strings into "name" maps and shows them as dialog id 1, which uses
	 * accountTypeClickListener.
	 */
	public final void showSelectDialog(String title, ArrayList items) {

		try {
			String[] droplist = new String[items.size()];
			ArrayList items2 = new ArrayList();
			for (int i = 0; i < droplist.length; i++) {
				droplist[i] = (String) items.get(i);
				HashMap item = new HashMap();
				item.put("name", items.get(i));
				items2.add(item);
			}
			showSelectPopup(1, title, items2);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---TradeLoginActv--showAlertDialogStack-e="+e);
		}

	}


	public static String setBrokerId(TradeLoginActv instance, String bid) {
		return instance.brokerId = bid;
	}

	public static ArrayList setBrokerNames(TradeLoginActv instance, ArrayList brokerName) {
		return instance.brokerNames = brokerName;
	}

	/**
	 * Shows a text popup in the same position and size as the list popup; layoutId chooses which
	 * buttons appear and which listeners they get. Layouts 7 and 10 are not outside-touchable, so
	 * the user has to press one of their buttons; layout 4 also shows the "do not show again"
	 * checkbox row.
	 */
	public final void showMessageDialog(Integer layoutId, String title, String msg)
    {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.buy_sell_stock_lists, null);
		ViewGroup.LayoutParams popupParams = new ViewGroup.LayoutParams(100, -1);
		popupParams.width = 100;
		popupLayout.setLayoutParams(popupParams);
		((TextView) popupLayout.findViewById(R.id.trade_select_title))
				.setText(title);
		ScrollView scrollView = (ScrollView) popupLayout
				.findViewById(R.id.scrollView);
		TextView info = (TextView) popupLayout
				.findViewById(R.id.trade_feedback_txt);

		scrollView.setVisibility(View.VISIBLE);
		info.setVisibility(View.VISIBLE);
		CheckBox checkBox = (CheckBox) popupLayout
				.findViewById(R.id.cb_next_check);

		Button button1 = (Button) popupLayout
				.findViewById(R.id.trade_select_list_cancel);

		Button button2 = (Button) popupLayout
				.findViewById(R.id.trade_select_list_close);

		info.setText(msg);
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.input_layout_fund_company_button);
		int popupX = ((topLayout.getLeft() + ((RelativeLayout) topLayout
				.getParent()).getLeft())) + 10;
		int popupY = topLayout.getTop();
		int popupW = ((topLayout.getMeasuredWidth() * 2) / 3) - 20;
		int popupH = topLayout.getMeasuredHeight();
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupLayout, popupW, popupH, true);
		}
		switch (layoutId) {
		case 4:
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			((LinearLayout) checkBox.getParent()).setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1.setText("关闭");
			checkBox
					.setOnCheckedChangeListener(new TradeLoginCheckListener(
							this));
			button1.setOnClickListener(new SubmitClickListener2(this));
			info.setText(msg);
			break;
		case 5:
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			button1.setVisibility(View.VISIBLE);
			button1.setText("帮助信息");
			button2.setVisibility(View.VISIBLE);
			button2.setText("免责条款");

			button1.setOnClickListener(new HelpClickListener(this));

			button2.setOnClickListener(new DisclaimerClickListener(this));
			info.setText(msg);
			break;
		case 6:
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			button2.setVisibility(View.VISIBLE);
			button2.setText("关闭");
			button2.setOnClickListener(new CloseClickListener(this));
			info.setText(msg);
			break;
		case 7:
			button1.setVisibility(View.VISIBLE);
			button1.setText("同意");
			button2.setVisibility(View.VISIBLE);
			button2.setText("拒绝");

			button1.setOnClickListener(new ConfirmClickListener2(this));
			button2.setOnClickListener(new ExitProcessClickListener(this));
			info.setText(msg);
			break;
		case 8:
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			button2.setVisibility(View.VISIBLE);
			button2.setText("关闭");
			button2.setOnClickListener(new LoginDismissListener(
					this));
			info.setText(msg);
			break;
		case 9:
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			button1.setVisibility(View.VISIBLE);
			button1.setText("同意");
			button1.setOnClickListener(new AgreementClickListener(this));
			info.setText(msg);
			break;
		case 10:
			button1.setVisibility(View.VISIBLE);
			button1.setText("同意");
			button2.setVisibility(View.VISIBLE);
			button2.setText("拒绝");
			button1.setOnClickListener(new RequestClickListener(this));
			button2.setOnClickListener(new CancelClickListener2(this));
			info.setText(msg);
			break;
		default:
			break;
		}
		popupWindow.showAtLocation(popupAnchor, 51, popupX, popupY);

    }

	/**
	 * 显示退出交易对话框
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("退出交易")
		.setMessage(R.string.trade_exit_process)
		.setPositiveButton(R.string.trade_submit,
				new ExitDialogClickListener2(
						this))
		.setNegativeButton(R.string.trade_cancel,
				new NoopDialogClickListener(
						this));
		builder.show();
	}

	/**
	 * 返回键弹出退出对话框
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, so no key event reaches the default handling, and Back
		// opens the exit confirmation instead of closing the screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showExitDialog();
	    }
		return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared settings are saved whenever the screen is destroyed, whether or not a login
		// succeeded.
		PersistentInfo.getInstance().save();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		progressDialog = new ProgressDialog(this);// 创建进度条
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.trade_login_client);
		popupAnchor = (LinearLayout) this.findViewById(R.id.popup_anchor);

		// 标题
		titleView = (TextView) this.findViewById(R.id.input_layout_tv_title);
		titleView.setText("交易登录");

		updateBrokerButton = (Button) this
				.findViewById(R.id.trade_login_client_update_broker);

		Typeface boldType = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		updateBrokerButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		updateBrokerButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		updateBrokerButton.setBackgroundResource(R.drawable.trade_ac_bt_bg);
		updateBrokerButton.setTypeface(boldType);
		updateBrokerButton.setTextColor(0xffffffff);
		updateBrokerButton.setText("更新券商");
		updateBrokerButton.setOnClickListener(this);


		enterMarketButton = (Button) this
				.findViewById(R.id.trade_login_client_centric_stock);
		enterMarketButton.setOnClickListener(this);


		// Found here because initViews sets its checked state and listener without looking it up.
		rememberPasswordCheck = (CheckBox) this
				.findViewById(R.id.trade_login_client_password_toggle_state);

		extras = this.getIntent().getExtras();
		// The launching intent must carry extras; their LoginMode becomes accountMode in
		// initViews.
		int LoginMode = extras.getInt("LoginMode");

		navLayout2 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_four_staticName1);
		navLayout2.setOnClickListener(this);
		navLayout3 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_four_staticName2);
		navLayout3.setOnClickListener(this);
		navLayout4 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_four_staticName3);
		navLayout4.setOnClickListener(this);

		navLayout5 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_background_staticName9);
		navLayout5.setOnClickListener(this);
		navLayout6 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_background_staticName7);
		navLayout6.setOnClickListener(this);
		navLayout7 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_five_staticName1);
		navLayout7.setOnClickListener(this);

		navLayout8 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_five_staticName2);
		navLayout8.setOnClickListener(this);
		navLayout9 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_five_staticName3);
		navLayout9.setOnClickListener(this);
		navLayout1 = (LinearLayout) this
				.findViewById(R.id.trade_nine_grid_five_staticName5);
		navLayout1.setOnClickListener(this);

		logoImage = (ImageView) this
				.findViewById(R.id.trade_login_client_logo_image);

		// 关于按钮
		aboutImage = (ImageView) this.findViewById(R.id.trade_six_logo);
		aboutImage.setOnClickListener(this);

		// initViews runs after every view field it uses has been found; the LoginThread is started
		// only after that.
		initViews(LoginMode);
		new LoginThread(this).start();

	}



	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从数据库中提取所有的历史帐户加入到数组中
		savedAccounts = accountStore.listRecords();

		accountLists=new ArrayList();
		for(int j = 0; j < savedAccounts.size(); j++)
		{
            // Each record string is split on ':' into its own field list, which TradeListAdapter
            // displays.
            String[] splitS=((String) savedAccounts.get(j)).split(":");
            ArrayList accountFields=new ArrayList();
			for(int i=0;i<splitS.length;i++)
			{
				accountFields.add(splitS[i]);
			}
			accountLists.add(accountFields);
		}
		ArrayList accountLists3 = accountLists;

		// The history list gets an adapter only when at least one saved account exists; with none,
		// it keeps its previous contents.
		if ( accountLists3.size() > 0 && accountLists3!=null) {

			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ListView listView = (ListView) this
					.findViewById(R.id.trade_login_his_tau);


			listView.setFocusable(false);

			TradeListAdapter adapter = new TradeListAdapter(this, this,
					accountLists3);
			listView.setAdapter(adapter);
		}

	}
}
