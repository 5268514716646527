/*
 * Hosts a tabbed trading screen inside an ActivityGroup. onCreate binds each tab LinearLayout, the
 * refresh and command buttons and the logo to the one onClick handler, then embeds a child
 * activity's decor view in contentLayout. A tab click clears contentLayout, starts a child through
 * the LocalActivityManager under a fixed id, embeds its window and records the child's static
 * instance in currentActivity. Most tab clicks also ask that child to query, and back and refresh
 * clicks are forwarded to whatever currentActivity holds. PersistentInfo is saved on pause and
 * destroy; onResult copies a type-40 response into it and into the PMLightL bar.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;
import lthj.exchangestock.R;

import unnamed.FrameDismissListener;
import unnamed.FrameDisclaimerListener;
import unnamed.FrameHelpListener;
import unnamed.FrameExitListener;
import unnamed.FrameCancelListener;
import unnamed.FrameMessageHandler;
import unnamed.NoopDialogListener;
import unnamed.ResultCallback;
import unnamed.TradeRequest;
import unnamed.TradeConstants;
import unnamed.PersistentInfo;
import unnamed.ProtocolMessage;
import unnamed.VectorHolder;

/**
 * 资金股份tab--主界面
 */
public class frameActivity extends ActivityGroup implements View.OnClickListener, ResultCallback {
	/**
	 * Set in onCreate; showAlert, confirmExit and the progress dialog are all built on it, so they
	 * need onCreate to have run first.
	 */
	public static frameActivity instance = null;
	public static WindowManager windowManager;
	/**
	 * The child whose window sits in contentLayout; back and refresh clicks are forwarded to it by
	 * its type. It is read from the child's static instance right after startActivity, so it is
	 * null when that child has not set its instance.
	 */
	public static Activity currentActivity = null;
	public Button backButton;
	public LinearLayout contentLayout;
	public LocalActivityManager localActivityManager;
	private ImageView logoImage;
	protected Button refreshButton;
	protected Button cmdButton;
	ProgressDialog progressDialog;
	public PopupWindow popupWindow;
	LinearLayout popupAnchor;
	private TextView titleText;
	public boolean handled = false;
	private LinearLayout otherTab;
	private LinearLayout recordTab;
	private LinearLayout cancelTab;
	private LinearLayout queryMoneyTab;
	private LinearLayout queryStockTab;
	private LinearLayout buyTab;
	private LinearLayout sellTab;
	private LinearLayout historyTab;
	private LinearLayout checkRecordTab;
	private LinearLayout fundsStockTab;
	/**
	 * Filled in onCreate in the order the tabs are bound; onClick walks it to give the clicked tab
	 * the pressed background and every other tab the plain one.
	 */
	ArrayList<LinearLayout> tabList = new ArrayList<LinearLayout>();
	private Handler handler = new FrameMessageHandler(this);
	private TabHost tabHost;
	private PMLightL pmLight;
	/**
	 * Static so other screens can raise a message, but the dialog is built on instance, so it
	 * works only after onCreate has set that field.
	 */
	public static void showAlert(String title, String msg) {
		new AlertDialog.Builder(instance).setTitle(title).setMessage(msg).setPositiveButton("确定", new NoopDialogListener()).show();
	}
	/**
	 * Marks the sell tab pressed, replaces the content with the window of NewSellActiv started
	 * under id "newsell", and points currentActivity at that child's static instance. Other tabs
	 * are reset by onClick's highlight loop, not here.
	 */
	private void openSellTab(){
		sellTab.setBackgroundResource(R.drawable.bg_tab_item_persed);
		contentLayout.removeAllViews();
		Intent intent = (new Intent(this, NewSellActiv.class));
		Window w = localActivityManager.startActivity("newsell", intent);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(w.getDecorView(), p);
		EditText codeEdit = NewSellActiv.instance.stockCodeInput;
		currentActivity = NewSellActiv.instance;
		titleText.setText("委托卖出");
	}
	/**
	 * Same steps as openSellTab for NewBuyActiv under id "newbuy", except that the title is set
	 * before the content is swapped.
	 */
	private void openBuyTab(){
		buyTab.setBackgroundResource(R.drawable.bg_tab_item_persed);
		titleText.setText("委托买入");
		contentLayout.removeAllViews();
		Intent intent = (new Intent(this, NewBuyActiv.class));
		Window w = localActivityManager.startActivity("newbuy", intent);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(w.getDecorView(), p);
		EditText codeEdit = NewBuyActiv.instance.codeInput;
		currentActivity = NewBuyActiv.instance;
	}
	/**
	 * Shown from onKeyUp for the back key; both buttons get listeners built with this activity.
	 */
	public final void confirmExit(){
		new AlertDialog.Builder(instance).setTitle("退出交易").setMessage(R.string.data_msg).setPositiveButton(R.string.btn_enter, new FrameExitListener(this)).setNegativeButton(R.string.btn_cancel, new FrameCancelListener(this)).show();
	}
	/**
	 * Looks up the view by id and routes it through onClick, so a tab switched from code takes the
	 * same path and gets the same highlight as a tap.
	 */
	public final void clickTab(int id){
		LinearLayout layout = (LinearLayout) findViewById(id);
		onClick(layout);
	}

	@Override
	public final void onResult(ProtocolMessage result)
	{
		// The cast assumes every result delivered here is a TradeRequest. Responses of any type
		// other than 40 are ignored.
		TradeRequest request = (TradeRequest) result;
		if (request.type != 40)
			return;

		Vector results = request.getResults();
		// The result Vector replaces the stored stock list even when it is null or empty; the bar
		// below is updated only for a non-empty result.
		PersistentInfo.getInstance().stockList = results;
		if (results != null && results.size() > 0)
		{
			try
			{
				((VectorHolder) results.elementAt(0)).getItems().elementAt(0);
				PMLightL.instance.setScrollItems(((VectorHolder) results.elementAt(0)).getItems());
			}
			catch (Exception exception)
			{
				// Any failure here, including a cast or a missing PMLightL.instance, only prints a
				// message; stockList has already been replaced above.
				System.out.println("\u8BBE\u7F6E\u8DD1\u9A6C\u706F\u51FA\u9519!");
			}
		}
	}

	/**
	 * popupType picks the layout: 5 shows help and disclaimer buttons, 6 shows a single close
	 * button, and any other value builds the popup but never shows it.
	 */
	public final void showHelpPopup(Integer popupType, String title, String info)
	{
		// Clearing the reference means the null check below always builds a fresh PopupWindow on
		// each call.
		if (popupWindow != null)
			popupWindow = null;
		LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.help_window, null);
		// The 100-wide params apply only to the inflated root; the popup's own size comes from w
		// and h below.
		ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.FILL_PARENT);
		param.width = 100;
		v.setLayoutParams(param);
		TextView titleView = (TextView)v.findViewById(R.id.title_help);
		titleView.setText(title);
		ScrollView sv = (ScrollView)v.findViewById(R.id.help_msg_scroll);
		TextView tv = (TextView)v.findViewById(R.id.help_detail_info);
		sv.setVisibility(View.VISIBLE);
		tv.setVisibility(View.VISIBLE);
		v.findViewById(R.id.notice_content);
		Button b1 = (Button)v.findViewById(R.id.btn1);
		Button b2 = (Button)v.findViewById(R.id.btn2);
		// The geometry comes from the content area. Example: content left 120 inside a parent
		// whose left is 0, measured width 900 → y = 0 + 120 + 10 = 130 and w = 900*2/3 - 20 = 580,
		// with h equal to the full measured height.
		LinearLayout layout = (LinearLayout) findViewById(R.id.content);  
		final int x = layout.getLeft();  
		// The content's parent must be a RelativeLayout, or this cast throws.
		final int y = ((RelativeLayout)layout.getParent()).getLeft() + x + 10;
		final int top = layout.getTop();  
		final int w = layout.getMeasuredWidth()*2/3-20; 
		final int h = layout.getMeasuredHeight(); 
		if (popupWindow == null) {
			// The last argument makes the popup focusable, so it takes key and touch input while
			// shown.
			popupWindow = new PopupWindow(v, w, h, true);
		}		
		switch (popupType) {
		case 5:
			// A background drawable has to be set for outside touches to dismiss a PopupWindow;
			// setOutsideTouchable alone is not enough for that.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());				
			b1.setVisibility(View.VISIBLE);  
			b1.setText("帮助信息");
			b2.setVisibility(View.VISIBLE);  
			b2.setText("免责条款");
			b1.setOnClickListener(new FrameHelpListener(this)); 
			b2.setOnClickListener(new FrameDisclaimerListener(this)); 
	        tv.setText(info);  
	        // With TOP|LEFT gravity, y is used as the horizontal offset and top as the vertical
	        // one, in the window that popupAnchor belongs to.
	        popupWindow.showAtLocation(popupAnchor, Gravity.TOP | Gravity.LEFT, y, top);
	        break;
		case 6:
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());				
			b2.setVisibility(View.VISIBLE);  
			b2.setText("关闭");
			b2.setOnClickListener(new FrameDismissListener(this));  
	        tv.setText(info);  
	        popupWindow.showAtLocation(popupAnchor, Gravity.TOP | Gravity.LEFT, y, top);
	        break;
		}
	}
	/**
	 * 退出应用
	 */
	public final void exitApp() {	
		// System.exit ends the process right away, so anything that must persist has to be saved
		// before this is called.
		finish();
		System.exit(0);
		
	}
	
	@Override
	public final void onError(String result)
	{
		// Request errors reach the user only as a modal alert showing the message text.
		showAlert("错误", result);
	}

	public final TabHost getTabHost()
	{
		return tabHost;
	}
	
	/**
	 * Builds an implicit intent whose action is TradeConstants.emptyString. It carries
	 * action_cmd=cmd_run_stock and adds action_param_uiid only when fundsLabel is set. The cached
	 * stock list is cleared before the launch.
	 */
	public final void sendRunStockCmd() {
		Intent it = new Intent(TradeConstants.emptyString);
		it.putExtra("action_cmd", "cmd_run_stock");
		if (TradeConstants.fundsLabel != null) {
			Bundle extras = new Bundle();
			extras.putString("action_param_uiid", TradeConstants.fundsLabel);
			System.out.println("--TradeConstants.fundsLabel=" + TradeConstants.fundsLabel);
			it.putExtras(extras);
		}
		PersistentInfo.getInstance().clearStockList();
		startActivity(it);
	}
	
	/**
	 * 显示加载框
	 */
	public final void showLoading(){
		// progressDialog is created in onCreate, so this must not run earlier. The isShowing check
		// keeps repeated calls from showing it a second time.
		if(!progressDialog.isShowing()){
			progressDialog.setMessage("正在请求数据...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
	}
	/**
	 * 隐藏加载框
	 */
	public final void hideLoading(){
		// Null-checked, unlike showLoading. Dismissing a dialog that is not showing does nothing.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	/**
	 * One handler serves every bound view. flag stays true only for the branches that open a
	 * content tab or log out; the rest clear it so the highlight loop at the end is skipped. Any
	 * exception in a branch is caught and printed, leaving the screen as it was.
	 */
	@Override
	public void onClick(View view) {
		try{
			boolean flag = true;
			
			// Checks currentActivity's type in order and passes the same view to the first
			// matching child's onClick. When none matches, nothing happens.
			if (view == backButton) {
				if(currentActivity instanceof NewBuyActiv){
					NewBuyActiv activity = (NewBuyActiv)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof NewSellActiv){
					NewSellActiv activity = (NewSellActiv)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof TodayEntrust){
					TodayEntrust activity = (TodayEntrust)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof CheckRecordActivity){
					CheckRecordActivity activity = (CheckRecordActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof QueryMoneyActivity){
					QueryMoneyActivity activity = (QueryMoneyActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof QueryStock){
					QueryStock activity = (QueryStock)currentActivity;
					activity.onClick(view);
					flag = false;
				}
				else if(currentActivity instanceof QueryHistoryForm){
					QueryHistoryForm activity = (QueryHistoryForm)currentActivity;
					activity.onClick(view);
					flag = false;
				}
				else if(currentActivity instanceof ToTradeActivity){
					ToTradeActivity activity = (ToTradeActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof ToTradeActivity){
					ToTradeActivity activity = (ToTradeActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof ToBankActivity){
					ToBankActivity activity = (ToBankActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}else{
					flag = false;
				}
			} else if (view == refreshButton) {				
				if(currentActivity instanceof NewBuyActiv){
					NewBuyActiv activity = (NewBuyActiv)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof NewSellActiv){
					NewSellActiv activity = (NewSellActiv)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof TodayEntrust){
					TodayEntrust activity = (TodayEntrust)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof CheckRecordActivity){
					CheckRecordActivity activity = (CheckRecordActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof QueryMoneyActivity){
					QueryMoneyActivity activity = (QueryMoneyActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}else if(currentActivity instanceof QueryStock){
					QueryStock activity = (QueryStock)currentActivity;
					activity.onClick(view);
					flag = false;
				}
				else if(currentActivity instanceof QueryHistoryForm){
					QueryHistoryForm activity = (QueryHistoryForm)currentActivity;
					activity.onClick(view);
					flag = false;
				}
				else if(currentActivity instanceof ToTradeActivity){
					ToTradeActivity activity = (ToTradeActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}
				else if(currentActivity instanceof QueryMoneyAndStockActivity){
					QueryMoneyAndStockActivity activity = (QueryMoneyAndStockActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}
				else if(currentActivity instanceof ToTradeActivity){
					ToTradeActivity activity = (ToTradeActivity)currentActivity;
					activity.onClick(view);
					flag = false;
				}
				else{
					flag = false;
				}
			} else if (view.getId() == R.id.btn_logout) {// 注销
				PersistentInfo.getInstance().clearStockList();
				PersistentInfo.getInstance().load();
				PersistentInfo.getInstance().primaryResponse.resetState();
				PersistentInfo.getInstance().isDirty = false;
				finish();
				NineGridActv.instance.goToLogin();
			} else if (view.getId() == R.id.btnLogo) {
				NineGridActv.instance.getStringResource(R.string.app_name);
				// The about text is built line by line and shown through showHelpPopup type 5,
				// which adds the help and disclaimer buttons.
				String app_ver = "演示证券手机交易.定制版(android pad平台)\n";
				app_ver = app_ver+"版本号:"+NineGridActv.instance.getStringResource(R.string.version_code)+"\n\n";
				app_ver = app_ver+"客服电话:\n400-000-0000\n";
				app_ver = app_ver+"\n演示证券官方网站：\nwww.demo-trade.example\n\n";
				app_ver = app_ver+"本服务由示范科技集团提供\n";
				app_ver = app_ver+"\n版权所有：\n示范科技集团"+"\n";
				app_ver = app_ver+"2002-2012保留所有权利";
				showHelpPopup(5,"关于演示证券", app_ver);
				flag = false;
			} else if (view.getId() == R.id.btn_tab1) {
				// Each content tab branch follows the same steps: clear contentLayout, start the
				// child under its own id, embed its decor view at MATCH_PARENT, take its static
				// instance as currentActivity, then call its query method if that instance exists.
				titleText.setText("委托撤单");
				contentLayout.removeAllViews();
				Intent intent = (new Intent(this, TodayEntrust.class));
				Window w = localActivityManager.startActivity("TodayEntrust", intent);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				contentLayout.addView(w.getDecorView(), p);
				currentActivity = TodayEntrust.instance;
				// If the instance is still null after startActivity, currentActivity is null as
				// well and no query is sent.
				if(TodayEntrust.instance!=null){
					TodayEntrust.instance.queryEntrust();
				}
			} else if (view.getId() == R.id.queyr_money) {// 资金查询
				contentLayout.removeAllViews();
				Intent intent = (new Intent(this, QueryMoneyActivity.class));
				Window w = localActivityManager.startActivity("QueryMoney", intent);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				contentLayout.addView(w.getDecorView(), p);
				titleText.setText("查询资金");
				currentActivity = QueryMoneyActivity.instance;
				if(QueryMoneyActivity.instance!=null){
					QueryMoneyActivity.instance.query();
				}
			} else if (view.getId() == R.id.query_forms) {// 持仓查询
				contentLayout.removeAllViews();
				Intent intent = (new Intent(this, QueryStock.class));
				Window w = localActivityManager.startActivity("QueryStock", intent);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				contentLayout.addView(w.getDecorView(), p);
				currentActivity = QueryStock.instance;
				if(QueryStock.instance!=null){
					QueryStock.instance.requestQuery();
				}
				titleText.setText("查询持仓");
			} else if (view.getId() == R.id.serach_infoto) {// 成交查询
				titleText.setText("查询成交");
				contentLayout.removeAllViews();
				Intent intent = (new Intent(this, QueryHistoryForm.class));
				Window w = localActivityManager.startActivity("QueryHistoryForm", intent);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				contentLayout.addView(w.getDecorView(), p);
				
				currentActivity = QueryHistoryForm.instance;
				if(QueryHistoryForm.instance!=null){
					QueryHistoryForm.instance.refreshData();
				}
			} else if(view.getId() == R.id.btn_history){//查询历史
				// Gated on PersistentInfo.fontSize: 1 opens the history child, 0 shows a
				// coming-soon alert, and any other value does nothing and skips the highlight.
				if(PersistentInfo.getInstance().fontSize==1)
				{
					titleText.setText("历史记录");
					contentLayout.removeAllViews();
					Intent intent = (new Intent(this, CheckRecordActivity.class));
					Window w = localActivityManager.startActivity("CheckRecordActivity", intent);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					contentLayout.addView(w.getDecorView(), p);
					currentActivity = CheckRecordActivity.instance;
					if(CheckRecordActivity.instance!=null){
						CheckRecordActivity.instance.requestData();
					}
				}
				else if(PersistentInfo.getInstance().fontSize==0)
				{
					showAlert("提示", "您好，该功能即将上线，紧张内测中，敬请期待！");  
					flag = false;
				}
				else
				{
					flag = false;
				}
			}else if(view.getId() == R.id.btn_funds_and_stock){
				titleText.setText("资金股份");
				contentLayout.removeAllViews();
				Intent intent = (new Intent(this, QueryMoneyAndStockActivity.class));
				Window w = localActivityManager.startActivity("QueryMoneyAndStockActivity", intent);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				contentLayout.addView(w.getDecorView(), p);
				currentActivity = QueryMoneyAndStockActivity.instance;
				if(QueryMoneyAndStockActivity.instance!=null){
					QueryMoneyAndStockActivity.instance.query();
				}
			}
			else if(view.getId() == R.id.btn_to_trade){//银证转账
				// Gated on fontStyle the same way. Unlike the other content tabs, opening this
				// child sends no query.
				if(PersistentInfo.getInstance().fontStyle==0){
					showAlert("提示", "您好，该功能即将上线，紧张内测中，敬请期待！");  
					flag = false;
				}else if(PersistentInfo.getInstance().fontStyle==1){
					contentLayout.removeAllViews();
					Intent intent = (new Intent(this, ToTradeActivity.class));
					Window w = localActivityManager.startActivity("ToTradeActivity", intent);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					contentLayout.addView(w.getDecorView(), p);
					currentActivity = ToTradeActivity.instance;
					titleText.setText("银证转帐");
				}else{
					flag = false;
				}
			}
			else if (view.getId() == R.id.btn_sell) { // 卖出
				// Buy and sell keep flag true, so the loop below highlights the chosen tab.
				openSellTab();
			} else if (view.getId() == R.id.btn_buy) { // 买入
				openBuyTab();
			} else if (view.getId() == R.id.btn_stockcmd) {
				// Launches another activity and leaves the tab highlight unchanged.
				sendRunStockCmd();
				flag = false;
			} else{
				flag = false;
			}
			
			// 只高亮被点击的标签
			if(flag){
				for (LinearLayout iterator : tabList) {
					if(view instanceof LinearLayout && tabList.contains((LinearLayout)view)){
						if (iterator.getId() != view.getId()) {
							iterator.setBackgroundResource(R.drawable.bg_tab_item);
						} else {
							iterator.setBackgroundResource(R.drawable.bg_tab_item_persed);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("---framActivity--onClick-e="+e);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Forces the reported orientation to landscape before handing the configuration to the
		// superclass, whatever the device reports.
		newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the ProgressDialog because that dialog is built on instance.
		instance = this;
		progressDialog = new ProgressDialog(instance);
		frameActivity.windowManager = this.getWindowManager();
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_form_info);

		popupAnchor = (LinearLayout) findViewById(R.id.popup_anchor);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		cmdButton = (Button) findViewById(R.id.btn_stockcmd);
		cmdButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("资金股份");

		// The order of these bindings is the order of tabList.
		cancelTab = (LinearLayout) findViewById(R.id.btn_tab1);
		cancelTab.setOnClickListener(this);
		tabList.add(cancelTab);
		
		queryMoneyTab = (LinearLayout) findViewById(R.id.queyr_money);
		queryMoneyTab.setOnClickListener(this);
		tabList.add(queryMoneyTab);
		
		queryStockTab = (LinearLayout) findViewById(R.id.query_forms);
		queryStockTab.setOnClickListener(this);
		tabList.add(queryStockTab);
		
		
		buyTab = (LinearLayout) findViewById(R.id.btn_buy);
		buyTab.setOnClickListener(this);
		tabList.add(buyTab);
		
		sellTab = (LinearLayout) findViewById(R.id.btn_sell);
		sellTab.setOnClickListener(this);
		tabList.add(sellTab);
		
		historyTab = (LinearLayout) findViewById(R.id.serach_infoto);
		historyTab.setOnClickListener(this);
		tabList.add(historyTab);
		
		checkRecordTab = (LinearLayout) findViewById(R.id.btn_history);
		checkRecordTab.setOnClickListener(this);
		tabList.add(checkRecordTab);
		
		fundsStockTab = (LinearLayout) findViewById(R.id.btn_funds_and_stock);
		fundsStockTab.setOnClickListener(this);
		tabList.add(fundsStockTab);
		
		otherTab = (LinearLayout) findViewById(R.id.btn_to_trade);
		otherTab.setOnClickListener(this);
		tabList.add(otherTab);
		
		recordTab = (LinearLayout) findViewById(R.id.btn_logout);
		recordTab.setOnClickListener(this);
		tabList.add(recordTab);
		
		contentLayout = (LinearLayout) findViewById(R.id.content);
		// Removes whatever the layout declared inside the content area, so only the embedded child
		// window appears there.
		contentLayout.removeAllViews();

		pmLight = (PMLightL)findViewById(R.id.global_msg_bar);
		logoImage = (ImageView) findViewById(R.id.btnLogo);
		logoImage.setOnClickListener(this);
		localActivityManager = getLocalActivityManager();
    	// Launch extras choose the first screen. A non-empty "code" opens the sell tab when
    	// buySellFlag is 2 and the buy tab for any other value, since getInt gives 0 for a missing
    	// key. The code is then handed to that child; otherwise the funds-and-stock child is
    	// shown.
    	Bundle extras = getIntent().getExtras();
    	if(extras != null){
	    	int buySellFlag = extras.getInt("buySellFlag");
	    	String code = extras.getString("code");
	    	if(code!=null && !code.equals("")){
		    	if(buySellFlag == 2){
		    		openSellTab();
		    		if(NewSellActiv.instance!=null){
		    			// Sell requests a quote and marks the child restarted before setting the
		    			// code. Buy clears its form first, so earlier input is gone before the new
		    			// code goes in.
		    			NewSellActiv.requestQuote(NewSellActiv.instance);
		    			NewSellActiv.instance.restarted = true;
			    		NewSellActiv.instance.setStockCode(code);
		    		}
		    	}else{
		    		openBuyTab();
		    		if(NewBuyActiv.instance!=null){
		    			NewBuyActiv.instance.clearForm();
		    			NewBuyActiv.instance.returnedFromBackground=true;
			    		NewBuyActiv.instance.setCode(code);
		    		}
		    	}
	    	}else{
				// Mirrors the btn_funds_and_stock branch of onClick but sends no query.
				fundsStockTab.setBackgroundResource(R.drawable.bg_tab_item_persed);
				Intent intent = (new Intent(this, QueryMoneyAndStockActivity.class));
				localActivityManager = getLocalActivityManager();
				Window w = localActivityManager.startActivity("QueryMoneyAndStockActivity", intent);
				
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				contentLayout.addView(w.getDecorView(), p);
				titleText.setText("资金股份");
				currentActivity = QueryMoneyAndStockActivity.instance;
	    	}
    	}else{
			fundsStockTab.setBackgroundResource(R.drawable.bg_tab_item_persed);
			Intent intent = (new Intent(this, QueryMoneyAndStockActivity.class));
			localActivityManager = getLocalActivityManager();
			Window w = localActivityManager.startActivity("QueryMoneyAndStockActivity", intent);
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentLayout.addView(w.getDecorView(), p);
			titleText.setText("资金股份");
			currentActivity = QueryMoneyAndStockActivity.instance;
    	}
	}

	@Override
	protected void onDestroy()
	{
		// Saves PersistentInfo and stops the PMLightL bar's refresh after the superclass teardown.
		super.onDestroy();
		PersistentInfo.getInstance().save();
		
		if (pmLight != null)
			pmLight.cancelRefresh();
	
	}

	// 响应手机的退出键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Consuming back on key down keeps the default finish from running, so onKeyUp's
		// confirmation is the only way back leaves.
		if (KeyEvent.KEYCODE_BACK == keyCode )
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		if (KeyEvent.KEYCODE_BACK == keyCode ){
			confirmExit();
		}
		// Returns true for every key up, so no key-up event reaches the superclass.
		return true;
	}

	// 保存状态
	@Override
	protected void onPause(){
		super.onPause();
		// Saving on every pause keeps PersistentInfo current even when onDestroy never runs.
		PersistentInfo.getInstance().save();
	}

}
