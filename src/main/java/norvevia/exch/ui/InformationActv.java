/*
 * Fetches a page over HTTP and shows it either as a menu of options or as plain content. onCreate
 * reads an optional URL and title from the extras and starts an InfoLoadThread. requestPage writes
 * the full address into the shared DataReceiver, shows a cancelable progress dialog and connects
 * with this activity as the listener. onDataReceived reads the stream into content, collects the
 * menu options and posts to menuHandler; showMenu lists the option titles. Tapping a menu row
 * either reloads in place or opens a new InformationActv for that option's URL.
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

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import unnamed.DataReceiver;
import unnamed.InfoLoadThread;
import unnamed.InformationContentHandler;
import unnamed.InformationOkListener;
import unnamed.InformationRefreshHandler;
import unnamed.TradeConstants;

public class InformationActv extends Activity implements AdapterView.OnItemClickListener,
        TradeDataListener {

    /**
     * Path appended after the host; it comes from the "m_szSecondURL" extra or from the value of a
     * tapped option.
     */
    private String url;
    
    ProgressDialog loadingDialog;

    private ListView listView = null;

    /**
     * True when the last page had no "menu" tag; clicks are ignored while it is set.
     */
    private boolean isContent;

    /**
     * Text of the last page with carriage returns removed; option values and types are read from
     * it on click.
     */
    private String content;

    private Handler dataHandler = new InformationRefreshHandler(this);
    
    public static Handler getDataHandler(InformationActv ia) {
        return ia.dataHandler;
    }

    /**
     * Titles in list order, kept so a click position can be checked for the "更多信息" entry.
     */
    private Vector itemTitles = new Vector();
  
    
    private Handler menuHandler = new InformationContentHandler(this);
    private void requestPage() {
        DataReceiver.getInstance().text = "http://" + TradeConstants.address("trade.pages", "news.example") + url;
        this.loadingDialog = ProgressDialog.show(
                InformationActv.this,
                "请稍等片刻...",
                "正在请求数据...>>>>>>>>>>>>", true);
        // The dialog is cancelable; dismissLoading closes it once data or an error arrives.
        loadingDialog.setCancelable(true);
        DataReceiver.getInstance().connect(this);
    }

    public static void loadPage(InformationActv actv) {
        actv.requestPage();
    }

    public static boolean isContentPage(InformationActv actv) {
        return actv.isContent;
    }

    public static String getContent(InformationActv actv) {
        return actv.content;
    }
    
    /**
     * options alternates number and title, so it holds size/2 entries, each title at odd index
     * i*2+1. Example: [1, "A", 2, "B"] gives min 2 and rows "A", "B"; an unpaired last element is
     * skipped. The adapter is set even when listItem is empty, which clears the list.
     */
    public static void showMenu(InformationActv actv) {
        ArrayList listItem = new ArrayList();
        if (actv.options != null && actv.options.size() > 0) {
            int min = actv.options.size() / 2;
            if (min > 0) {
            	actv.itemTitles.removeAllElements();
                for (int i = 0; i < min; i++) {
                	actv.itemTitles.add((String) actv.options.elementAt(i * 2 + 1));
                    HashMap map = new HashMap();
                    map.put("ItemTitle", (String) actv.options.elementAt(i * 2 + 1));
                    listItem.add(map);
                }
            }
        }

        SimpleAdapter listItemAdapter = new SimpleAdapter(actv, listItem, // 数据源
                R.layout.t4800111, // ListItem的XML实现
                new String[] { "ItemTitle" },
                new int[] { R.id.ItemTitle });
        actv.listView.setAdapter(listItemAdapter);
        actv.listView.postInvalidate();
        actv.dismissLoading();
    }
    
    /**
     * Parsed menu entries: option number followed by option title.
     */
    Vector options = null;
    
 

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Row position arg2 is used as the index of the "option" tag, since rows are built one per
        // option in document order.
        if (isContent == false && content != null && !content.equals("")) {
			String optValue = XmlParser.getAttributeValue(content,
					XmlParser.findTagIndex(content, "option", arg2), "value");
			 String optType = XmlParser.getAttributeValue(content,
	                    XmlParser.findTagIndex(content, "option", arg2), "type");
			 // An option with an empty value does nothing.
			 if (optValue.compareTo("") != 0) {
	                url = optValue;
	                // The bounds check keeps the itemTitles lookup in range; a "更多信息" row loads
	                // its URL into this same screen.
	                if ((arg2) < itemTitles.size()
	                		&& ((String) itemTitles.elementAt(arg2)).
	                		indexOf("更多信息") >= 0) {
	                    requestPage();
	                } else {
	                    // Any other option opens a new instance of this activity, passing the
	                    // current title and the option URL, which that instance's onCreate reads
	                    // back.
	                    Intent itenk = new Intent();
	                    itenk.setClass(InformationActv.this, InformationActv.class);
	                    Bundle bundle = new Bundle();
	                    bundle.putString("titleStr", InformationActv.this.getTitle()
	                            .toString());
	                    bundle.putString("m_szSecondURL", url);
	                    itenk.putExtras(bundle);
	                    InformationActv.this.startActivity(itenk);
	                }
            }
        }
    }

    @Override
    public final void onDataReceived(DataInputStream dis) {
        // A null stream means nothing was returned: the user is told and the dialog is closed.
        if (dis == null) {
            showMessage("您申请的页面内容未返回或不存在.");
            dismissLoading();
        } else {
        	if (dis != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                try {
                    // a carriage return is dropped and the byte after it kept
                    for (int b = dis.read();;) {
                        if (b == -1)
                            break;
                        if (b == 13) {
                            b = dis.read();
                            if (b == -1)
                                break;
                        }
                        // Example: the bytes "a\r\nb" become "a\nb"; a carriage return at the end
                        // of the stream ends the read.
                        os.write(b);
                        b = dis.read();
                    }
                    byte[] datas = os.toByteArray();
                    // Decoded with the platform default charset.
                    content = new String(datas);
                } catch (IOException e) {
                    // On a read error the fixed text replaces the page and goes through the checks
                    // below like any page.
                    content = "数据异常";
                }
            }
        	 if (content.compareTo("") == 0) {
        		 showMessage("您申请的页面内容未返回或不存在.");
        		 dismissLoading();
        		 return;
        	 }
        	 else if (XmlParser.findTagIndex(content, "menu", 0) != -1) {
        	 	 isContent = false;
                 options = new Vector();
                 // Loops until findTagIndex returns -1; two option tags give [1, text1, 2, text2],
                 // numbered from 1.
                 for (int optionsCount = 0;; optionsCount++) {
                     int index = XmlParser.findTagIndex(content, "option",
                    		 optionsCount);
                     if (index == -1)
                         break;
                     options.addElement(new Integer(optionsCount + 1));
                     String optionName = XmlParser.getElementText(content
                             .substring(index), "option");
                     options.addElement(optionName);
                 }
                 // A menu with no options sends no message.
                 if (options != null && options.size() > 0 
                		 && options.size() / 2 > 0) {
                     Message message = new Message();
                     menuHandler.sendMessage(message);
                     
                 }
        	}
        	else {
        		// Any non-menu page is treated as content and still posts to menuHandler.
        		isContent = true;
        		 Message message = new Message();
                 menuHandler.sendMessage(message);
        	}
        		
        	 
        }
    }

    public final void dismissLoading() {
        if (this.loadingDialog != null)
            this.loadingDialog.dismiss();
    }

    @Override
    public final void onExchError(String errMsg) {
        showMessage(errMsg);
    }

    /**
     * Modal notice; what its OK button does is decided by InformationOkListener.
     */
    public final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
        		this).setTitle("提示").setMessage(message);
        builder.setPositiveButton("确定", 
        		new InformationOkListener(this));
        builder.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t4800002);
        listView = (ListView) this.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // Extras are optional; without them url stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	String secondURL = bundle.getString("m_szSecondURL");
            if (secondURL != null && secondURL.length() > 0)
                url = secondURL;
            String titleStr = bundle.getString("titleStr");
            if (titleStr != null && !"".equals(titleStr))
                setTitle(titleStr);
        }
        // Started only after the list view, url and title have been set.
        new InfoLoadThread(this).start();
    }

    // Handle Key Begin
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {

        // Every key-down is consumed; back is acted on at key-up, where it finishes this screen.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return true;
    }
    // Handle Key End
}
