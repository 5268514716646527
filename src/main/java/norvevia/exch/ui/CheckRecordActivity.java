/*
 * Shows a list of trade records fetched from the server. onCreate picks a layout by screen
 * orientation, stores itself in the static instance and as frameActivity's current activity, and
 * starts a SendMessageThread with itself. requestData fills a TradeListReply request from
 * PersistentInfo, shows the loading indicator and sends the request with this activity as the
 * callback. onResult hides the indicator, splits each row's first column into a date and a time,
 * and binds the rows to the ListView through a StripedSimpleAdapter chosen by orientation.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.message.TradeListReply;
import unnamed.BaseRequest;
import unnamed.CheckRecordHandler;
import unnamed.SendMessageThread;
import unnamed.PersistentInfo;
import unnamed.StripedSimpleAdapter;
import unnamed.TradeCallback;

public class CheckRecordActivity extends Activity implements View.OnClickListener,
        TradeCallback {
    /**
     * Header row of the latest reply; when the reply has none, onResult stops before the list is
     * rebuilt.
     */
    private Vector titles;

    /**
     * Rows of the latest reply; each element is itself a Vector whose element 0 is a date-time
     * string and element 1 the transaction type.
     */
    private Vector records;

    private ListView listView;

    private TextView timeView;

    private TextView dateView;

    private TextView typeView;

    private Handler handler = new CheckRecordHandler(this);

    /**
     * Static accessor for the private handler, which is created with the activity.
     */
    public static Handler getHandler(CheckRecordActivity crActivity) {
        return crActivity.handler;
    }

    /**
     * The loading indicator is shown before the send, so the reply in onResult always has
     * something to hide; if filling or sending throws, it is hidden here instead.
     */
    public final void requestData() {
        try {
            TradeListReply tReq = new TradeListReply();
            PersistentInfo.getInstance().fillRequest(tReq);
           frameActivity.instance.showLoading();
            PersistentInfo.getInstance().primaryResponse
                    .sendRequest(tReq, this);
        } catch (Exception e) {
            System.out.println("---CheckRecordActivity--requestData-e=" + e);
            frameActivity.instance.hideLoading();
        }

    }

    @Override
    public final void onResult(BaseRequest reply) {
        try {
            // Hidden first, so the indicator goes away even when the reply is of another type or
            // processing below throws.
            frameActivity.instance.hideLoading();
            if (reply != null && reply instanceof TradeListReply) {
                TradeListReply tReply = (TradeListReply) reply;
                int seqNo = tReply.seqNo;
                int pageNo = tReply.pageNo;
                // Both fields are overwritten from this reply before the null check, even when the
                // list is then left unchanged.
                titles = tReply.headers;
                records = tReply.rows;

                if (titles == null)
                    return;

                // This local shadows the field for the rest of the method.
                Vector records = this.records;
                ArrayList listItem = new ArrayList();
                if (records != null && records.size() > 0) {
                    int size = records.size();
                    for (int i = 0; i < size; i++) {
                        Vector oneRecord = (Vector) records.elementAt(i);
                        String time = (String) oneRecord.elementAt(0);
                        String tranType = (String) oneRecord.elementAt(1);
                        String date = "";
                        // Example: "12345678 X" gives date "1234-56-78" and time "X". A date part
                        // not exactly 8 characters long is kept as it is. With no space, the whole
                        // string becomes the date and the time stays the full string.
                        int dtIndex = time.indexOf(" ");
                        if (dtIndex == -1) {
                            date = time;
                        } else {
                            date = time.substring(0, dtIndex);
                            if (date.length() == 8) {
                                // yyyyMMdd -> yyyy-MM-dd
                                String rawDate = date;
                                date = rawDate.substring(0, 4) + "-";
                                date = date + rawDate.substring(4, 6);
                                date = date + "-";
                                date = date + rawDate.substring(6, 8);
                            }
                            time = time.substring(dtIndex + 1, time.length());
                        }
                        // These keys must match the from-array passed to the adapter below.
                        HashMap map = new HashMap();
                        map.put("time", time);
                        map.put("date", date);
                        map.put("type", tranType);
                        listItem.add(map);
                    }
                }
                // Stays null for orientations other than portrait or landscape, and the list then
                // keeps its previous adapter.
                StripedSimpleAdapter listItemAdapter = null;
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    listItemAdapter = new StripedSimpleAdapter(this, listItem, // 数据源
                            R.layout.t15100112, // ListItem的XML实现
                            new String[] { "time", "date", "type" },
                            new int[] { R.id.time, R.id.date, R.id.type });
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    listItemAdapter = new StripedSimpleAdapter(this, listItem, // 数据源
                            R.layout.t15100111, // ListItem的XML实现
                            new String[] { "time", "date", "type" },
                            new int[] { R.id.time, R.id.date, R.id.type });
                }
                if (listItemAdapter != null) {
                    listView.setAdapter(listItemAdapter);
                    listView.postInvalidate();
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged; a row with fewer than two elements or a non-String cell
            // ends here without a new adapter being set.
            System.out
                    .println("---CheckRecordActivity-responseExchCallBack-e="
                            + e);
        }
    }

    /**
     * Server messages are ignored on this screen.
     */
    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh || v.getId() == R.id.btn_refresh) {
            requestData();
        } else if (v.getId() == R.id.btn_back) {
            requestData();
        }
    }
    public static CheckRecordActivity instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        frameActivity.currentActivity=this;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.check_record_land);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.check_record_port);
        }
        timeView = (TextView) findViewById(R.id.record_time);
        dateView = (TextView) findViewById(R.id.record_date);
        typeView = (TextView) findViewById(R.id.record_type);
        listView = (ListView) findViewById(R.id.list_view);
        // The list is display-only: rows cannot be focused or selected.
        listView.setEnabled(false);
        listView.setFocusable(false);
        instance = this;
        // Started last, after the views and the static instance have been assigned.
        SendMessageThread send = new SendMessageThread(this);
        send.start();
    }
    
    

    // Handle Key Begin
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {

        // Every key-down is consumed, so the default back handling never runs.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up by asking frameActivity to confirm exit instead of finishing;
        // every key-up is consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	frameActivity.instance.confirmExit();
        }
        return true;
    }
    // Handle Key End
}
