/*
 * Lets the user choose a branch office, optionally after first choosing a district. onCreate reads
 * the isSystemSet flag and starts a LoadDepartThread; requestDeparts posts a LoadTimeoutRunnable
 * for 20 seconds later, shows a progress dialog and sends a DetailListReply request with this
 * activity as the callback. onResult stores the rows and signals listHandler, and buildList lists
 * districts when PersistentInfo.departFlag is 1, otherwise branches. Rows are '|'-separated
 * strings: field 0 the broker name, field 1 the name listed as a branch and saved as accType,
 * field 2 the district. The state field records progress and decides what the back key does.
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

import norvevia.exch.message.DetailListReply;
import unnamed.BaseRequest;
import unnamed.DepartRefreshHandler;
import unnamed.DepartUpdateHandler;
import unnamed.LoadDepartThread;
import unnamed.LoadTimeoutRunnable;
import unnamed.LoginRedirectListener;
import unnamed.NoOpClickListener2;
import unnamed.PersistentInfo;
import unnamed.StringUtil;
import unnamed.TradeCallback;

public class LoadDepart extends Activity implements AdapterView.OnItemClickListener,
        TradeCallback {

    private ListView listView = null;

    private AlertDialog.Builder errorDialogBuilder;

    AlertDialog errorAlertDialog;

    /**
     * Each element is a '|'-separated row; a non-empty district other than "0" in field 2 starts
     * that district's block of rows.
     */
    private Vector departRows;

    /**
     * Taken from the reply's count and used as the loop bound instead of departRows.size().
     */
    private int rowCount;
    
    private boolean systemSet;

    private boolean firstLoadDepart = true;

    private Handler loadHandler = new DepartRefreshHandler(this);
    
    public static  Handler getLoadHandler(LoadDepart ld) {
        return ld.loadHandler;
    }
    
    /**
     * Receives an empty message after each reply that has rows.
     */
    private Handler listHandler = new DepartUpdateHandler(this);
    
    public static LoadDepart instance;
    /**
     * 0:initial; 1:district 2:depart; 3:data dismission is initiated when state
     * == 0 and 3.
     */
    public int state = 0;

    /**
     * True while the list shows branches, false while it shows districts; onItemClick and the back
     * key branch on it.
     */
    private boolean showDpt = true;

    /**
     * Index in departRows of the first row of the chosen district; it is added to the click
     * position when a branch is picked and stays 0 if no district was chosen.
     */
    private int offsetRow = 0;
    
    private void buildList() {
        Vector departRows = this.departRows;
        if (departRows == null)
            return;
        int rowCount = this.rowCount;
        ArrayList listItem = new ArrayList();
        if (PersistentInfo.getInstance().departFlag == 1) {
            setTitle("选择地区");
            if (departRows != null && departRows.size() > 0) {
                // One entry per row whose district field is neither "" nor "0"; the click handler
                // counts rows the same way, so positions match.
                for (int k = 0; k < rowCount; k++) {
                    String districtName = (String) StringUtil.splitFields(
                            (String) departRows.elementAt(k), '|')
                            .elementAt(2);
                    if (!("".equals(districtName) || "0"
                            .equals(districtName))) {
                        HashMap map = new HashMap();
                        map.put("ItemTitle", districtName);
                        listItem.add(map);
                    }
                }
            }
            showDpt = false;
        } else {
            setTitle("选择营业部");
            if (departRows != null && departRows.size() > 0) {
                for (int j = 0; j < rowCount; j++) {
                    // Every row becomes a branch entry, so a click position is its row index plus
                    // offsetRow.
                    String accType = ((String) StringUtil.splitFields(
                            (String) departRows.elementAt(j), '|')
                            .elementAt(1)).trim();
                    HashMap map = new HashMap();
                    map.put("ItemTitle", accType);
                    listItem.add(map);
                }
            }
            showDpt = true;
        }
 
        SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, // 数据源
                R.layout.t4800111, // ListItem的XML实现
                new String[] { "ItemTitle" },
                new int[] { R.id.ItemTitle });
        listView.setAdapter(listItemAdapter);
        listView.postInvalidate();
    }

    public static void requestDeparts(LoadDepart depart) {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The timeout is posted whatever the outcome, and nothing here cancels it.
        Handler handler = new Handler();
        handler.postDelayed(new LoadTimeoutRunnable(depart), 20000);
        DetailListReply tReq = new DetailListReply();
        PersistentInfo.getInstance().fillRequest(tReq);
        try {
            // Shown before the send; if the send throws, the dialog is closed again.
            depart.loadingDialog = ProgressDialog.show(depart,
                    "请稍等片刻...", "正在获取营业部数据...>>>>>>>>>>>>>>>", true);
            depart.loadingDialog.setCancelable(true);
            PersistentInfo.getInstance().primaryResponse.sendRequest(tReq,
                    depart);
        } catch (Exception ex) {
            ex.printStackTrace();
            depart.dismissLoading();
        }
    }

 
    public static void refreshList(LoadDepart dpt) {
        dpt.buildList();
    }

    public static boolean isSystemSet(LoadDepart depart) {
        return depart.systemSet;
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(
                message);
        builder.setPositiveButton("确定", new NoOpClickListener2(this));
        builder.show();
    }
    public ProgressDialog loadingDialog;
    /**
     * Nulling the field makes repeated calls no-ops.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public final void onResult(BaseRequest reply) {
        try {
            // state becomes 3 before the cast, so even a reply of another type, which throws and
            // is only logged, leaves it at 3 with the dialog still open.
            state = 3;
            if(firstLoadDepart)
            	firstLoadDepart = false;
            DetailListReply departReply = (DetailListReply) reply;
            dismissLoading();
            // A count of 0 keeps the previous rows and sends no message.
            if (departReply.count != 0) {
                rowCount = departReply.count;
                departRows = departReply.records;
                Message message = new Message();
                listHandler.sendMessage(message);
            }
        } catch (Exception e) {
            System.out.println("---LoadDepart-responseExchCallBack-e="
                    + e);
        }
    }

    @Override
    public final void onMessage(String msg) {
        showError(msg);
        dismissLoading();
    }

    /**
     * One dialog is created once and reused; later errors only replace its message. Its OK button
     * is handled by LoginRedirectListener.
     */
    public final void showError(String errMsg) {
        try {
            if (errorAlertDialog == null) {
                errorDialogBuilder = new AlertDialog.Builder(this).setTitle("提示");
                errorDialogBuilder.setMessage(errMsg).setPositiveButton("确定",
                        new LoginRedirectListener(this));
                errorAlertDialog = errorDialogBuilder.create();
                errorAlertDialog.show();
            } else {
                errorAlertDialog.setMessage(errMsg);
                errorAlertDialog.show();
            }
        } catch (Exception e) {
            System.out.println("-----LoadDepart-ex=" + e);
        }

    }
    
    // Handle Key Begin
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {

        // Every key-down is consumed; back is handled on key-up below.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back in state 0 returns to the login screen with the current trade level as
            // LoginMode.
            if (state == 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("LoginMode", PersistentInfo.getInstance().tradeLevel);
                intent.putExtras(bundle);

                intent.setClass(LoadDepart.this, 
                		TradeLoginActv.class);
                LoadDepart.this.startActivity(intent);
                LoadDepart.this.finish();
            } else if (state == 3) {
                showAlert("请选择地区或营业部!");
                return true;
            } else if (state == 1) {
                showAlert("请选择营业部!");
                return true;
            }

            // When branches of a district are shown, back rebuilds the district list; in every
            // other case it returns to login.
            int depart = PersistentInfo.getInstance().departFlag;
            if (showDpt && depart == 1) {
                buildList();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("LoginMode", PersistentInfo.getInstance().tradeLevel);
                intent.putExtras(bundle);

                intent.setClass(LoadDepart.this,TradeLoginActv.class);
                LoadDepart.this.startActivity(intent);
                LoadDepart.this.finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    // Handle Key End

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t4800002);
        // The launching intent must carry extras; isSystemSet is false when absent from them.
        systemSet = this.getIntent().getExtras().getBoolean("isSystemSet");
        listView = (ListView) this.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        this.setTitle("营业部");
        new LoadDepartThread(this).start();
        instance = this;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // A click on the district list narrows to that district's rows. Example: rows North (0), a
        // "0" row (1), South (2), a "" row (3). Choosing South makes the counter reach 2 at row 2,
        // so offset becomes 2, and the loop ends with length 2, listing rows 2 and 3. The
        // district's own row is always the first branch.
        if (PersistentInfo.getInstance().departFlag == 1 && !showDpt) {
            state = 1;
            int offset = 0;
            int length = 0;
            int userSelected = arg2;
            int districtSelected = 0;
            boolean ok = false;
            // find the rows belonging to the selected district
            for (int i = 0; i < rowCount; i++) {
                String districtName = (String) StringUtil.splitFields(
                        (String) departRows.elementAt(i), '|').elementAt(2);
                if (!("".equals(districtName) || "0".equals(districtName))) {

                    districtSelected++;
                    if (districtSelected == userSelected + 1) {
                        length = 0;
                        offset = i;
                        ok = true;
                    }
                    // Stops at the next district's row, before it is counted into length.
                    if (ok && districtSelected == userSelected + 2) {
                        break;
                    }
                }
                if (ok) {
                    length++;
                }
            }
            int last = offset + length - 1;
            offsetRow = offset;
            // xd equals length, the number of rows in the chosen district.
            int xd = last - offset + 1;
            setTitle("选择营业部");
            ArrayList listItem = new ArrayList();
            for (int m = offset; m < offset + xd; m++) {
                String accType = ((String) StringUtil.splitFields(
                        ((String) departRows.elementAt(m)).trim(), '|')
                        .elementAt(1));
                HashMap map = new HashMap();
                map.put("ItemTitle", accType);
                listItem.add(map);
            }
 
            SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, // 数据源
                    R.layout.t4800111, // ListItem的XML实现
                    new String[] { "ItemTitle" },
                    new int[] { R.id.ItemTitle });
            listView.setAdapter(listItemAdapter);
            listView.postInvalidate();
            showDpt = true;

        } else {
        	state = 2;
        	// offsetRow turns the position within the narrowed list back into an index in
        	// departRows.
        	int position = offsetRow+arg2;
            String info = (String) departRows.elementAt(position);
            String brokerName_ = (String) StringUtil.splitFields(info, '|')
                    .elementAt(0);
            String accType_ = (String) StringUtil.splitFields(info, '|')
                    .elementAt(1);
            // Broker name and account type are stored in PersistentInfo and then persisted.
            PersistentInfo.getInstance().brokerName= brokerName_;
            PersistentInfo.getInstance().accType= accType_;
 
            
            try {
            	PersistentInfo.getInstance().saveConfig();
                // The confirmation appears only when saving succeeds; a failed save is silently
                // ignored.
                showAlert("你选择了:" + accType_);
                
            } catch (Exception ex) {

            }
        }
    }
    
}
