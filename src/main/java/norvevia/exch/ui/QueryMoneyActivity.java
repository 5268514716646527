/*
 * Shows an account's funds query as up to three tabs above one text view. query() sends a
 * StockListReply request through PersistentInfo's primaryResponse and shows the shared loading
 * dialog on frameActivity.instance. onResult() or onMessage() hides that dialog again. onResult()
 * stores one label and one block of text per returned row, and tab clicks swap that text into
 * listView1. currenttab remembers the chosen tab, so a refresh shows the same tab again. The back
 * key is routed to frameActivity's exit confirmation instead of closing the screen.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Vector;

import norvevia.exch.message.StockListReply;

import unnamed.TradeCallback;
import unnamed.BaseRequest;
import unnamed.WirelessSettingsClickListener;
import unnamed.QueryMoneyCloseListener;
import unnamed.QueryMoneyCancelListener;
import unnamed.TradeConstants;
import unnamed.PersistentInfo;

/**
 * 资金查询界面
 */
public class QueryMoneyActivity extends Activity implements View.OnClickListener ,TabHost.OnTabChangeListener,TradeCallback
{
    /**
     * Tab headers: their text is the first column of rows 0, 1 and 2 of the last successful reply.
     */
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;

    /**
     * Despite its name this is a TextView; it holds the multi-line text of the selected tab.
     */
    private TextView listView1;

    /**
     * Stays null until a reply supplies that row, and onClick ignores taps on a tab whose name is
     * still null.
     */
    private String firstName;
    private String secondName;
    private String thirdName;

    /**
     * Newline-joined lines built from the header and value of each column of the matching row.
     */
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    /**
     * Tab codes are 0 for firstTab, 1 for thirdTab and 2 for secondTab, not left-to-right order;
     * onResult relies on the same mapping.
     */
    private int currenttab=0;
    /**
     * Set in onCreate so code outside this activity can reach the live screen.
     */
    public static QueryMoneyActivity instance=null;

    public final void query()
    {
        // A request is sent only when no loading dialog is showing, so taps during an outstanding
        // query do nothing.
        if(frameActivity.instance.progressDialog==null
                || (frameActivity.instance.progressDialog!=null&&!frameActivity.instance.progressDialog.isShowing()))
        {
            try
            {
                StockListReply r=new StockListReply();
                PersistentInfo.getInstance().fillRequest(r);
                frameActivity.instance.showLoading();
                PersistentInfo.getInstance().primaryResponse.sendRequest(r,this);
            }
            catch(Exception e1)
            {
                // Hiding the dialog on failure lets the guard above accept the next query() call.
                System.out.println("--exception--="+e1);
                frameActivity.instance.hideLoading();
            }
        }
    }
    @Override
    public final void onResult(BaseRequest result)
    {
        try
        {
            // The dialog is hidden before any check, so even an unexpected or null result clears
            // it.
            frameActivity.instance.hideLoading();
            if(result!=null&&result instanceof StockListReply)
            {
                StockListReply response2=(StockListReply)result;
                // Nonzero result codes are ignored, leaving the previous tab contents in place.
                if (response2.m_nResultCode==0)
                {
                    // The row count comes from nStatus, not from the size of m_vecListItems. With
                    // nStatus 2, only the first two tabs get text and thirdName keeps its old
                    // value.
                    int size3=response2.nStatus;
                    int size2=response2.m_vecListHeader.size();
                    for(int i11=0;i11<size3;i11++)
                    {
                        // Each row is a Vector of Strings whose element 0 is used as the tab
                        // label.
                        Vector rowData=(Vector)response2.m_vecListItems.elementAt(i11);
                        String valueString1=(String)rowData.elementAt(0);
                        if(i11==0)
                        {
                            firstName=valueString1;
                            firstTab.setText(valueString1);
                            if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
                            {
                            }
                        }
                        else if(i11==1)
                        {
                            secondName=valueString1;
                            secondTab.setText(valueString1);
                        }
                        else if(i11==2)
                        {
                            thirdName=valueString1;
                            thirdTab.setText(valueString1);
                        }
                        String valueString="";
                        for(int i=0;i<size2;i++)
                        {
                            // Header and value are joined with no separator, so header "A" and
                            // value "1" give the line "A1".
                            String nameString=(String)response2.m_vecListHeader.elementAt(i)+(String)rowData.elementAt(i);
                            // too wide for the screen: only the value is shown
                            if(TradeConstants.bufferPolicyLarge.measureWidth(nameString)>=480)
                            {
                                nameString=(String)response2.m_vecListHeader.elementAt(i);
                                nameString=(String)rowData.elementAt(i);
                            }
                            // Every column ends with "\n", so the stored text always ends with a
                            // line break when there is at least one column.
                            valueString+=nameString+"\n";
                        }
                        // Rows after the third are formatted but not kept.
                        if(i11==0)
                        {
                            firstValue=valueString;
                        }
                        else if(i11==1)
                        {
                            secondValue=valueString;
                        }
                        else if(i11==2)
                        {
                            thirdValue=valueString;
                        }
                    }
                    // INVISIBLE rather than GONE keeps each tab's slot in the layout, so the other
                    // tabs do not shift.
                    if("".equals(secondTab.getText()))
                    {
                        secondTab.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        secondTab.setVisibility(View.VISIBLE);
                        secondTab.setBackgroundResource(R.color.tab_title_normal);
                    }
                    if("".equals(thirdTab.getText()))
                    {
                        thirdTab.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        thirdTab.setVisibility(View.VISIBLE);
                        thirdTab.setBackgroundResource(R.color.tab_title_normal);
                    }
                    // Reapplies the selected background to the remembered tab, because the lines
                    // above reset the other two tabs to the normal colour.
                    if(currenttab==0)
                    {
                        listView1.setText(firstValue);
                        firstTab.setBackgroundResource(R.drawable.tab_title_selected_bg);
                    }
                    else if(currenttab==1)
                    {
                        listView1.setText(thirdValue);
                        thirdTab.setBackgroundResource(R.drawable.tab_title_selected_bg);
                    }
                    else if(currenttab==2)
                    {
                        listView1.setText(secondValue);
                        secondTab.setBackgroundResource(R.drawable.tab_title_selected_bg);
                    }
                }
            }
        }
        catch(Exception e1)
        {
            System.out.println("---QueryMoney-responseExchCallBack-e="+e1);
        }
    }
    @Override
    public final void onMessage(String value)
    {
        try
        {
            // Clears the loading dialog so a later query() passes its guard.
            frameActivity.instance.hideLoading();
            String errorStr="错误代码";
            int mIndex=value.indexOf(errorStr);
            // The three characters read start five characters after the four-character error
            // marker, one character past its end. If the message is too short, substring throws,
            // the catch logs it and no dialog appears.
            if(mIndex!=-1&&TradeConstants.codeOrderFailed.equals(value.substring(mIndex+5,mIndex+8)))
            {
                // A matching code gets a second button that opens wireless settings, besides the
                // close button.
                new AlertDialog.Builder(frameActivity.instance).setTitle("提示").setMessage((value)).setPositiveButton("确定",new QueryMoneyCloseListener(this)).setNegativeButton("网络设置",new WirelessSettingsClickListener(this)).show();
            }
            else
            {
                new AlertDialog.Builder(frameActivity.instance).setTitle("提示").setMessage((value)).setPositiveButton("确定",new QueryMoneyCancelListener(this)).show();
            }
        }
        catch(Exception e1)
        {
            System.out.println("---QueryMoney-errorExchCallBack-e="+e1);
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Three different buttons all just repeat the query.
            if(v.getId()==R.id.soundquery)
                query();
            else if(v.getId()==R.id.refresh||v.getId()==R.id.btn_refresh)
                query();
            else if(v==firstTab)
            {
                if(firstName!=null)
                {
                    currenttab=0;
                    firstTab.setText(firstName);
                    listView1.setText(firstValue);
                    firstTab.setBackgroundResource(R.drawable.tab_title_selected_bg);
                    secondTab.setBackgroundResource(R.color.tab_title_normal);
                    thirdTab.setBackgroundResource(R.color.tab_title_normal);
                }
            }
            else if(v==secondTab)
            {
                if(secondName!=null)
                {
                    // Selecting the middle tab stores 2, matching the branch in onResult that
                    // shows secondValue.
                    currenttab=2;
                    secondTab.setText(secondName);
                    listView1.setText(secondValue);
                    secondTab.setBackgroundResource(R.drawable.tab_title_selected_bg);
                    firstTab.setBackgroundResource(R.color.tab_title_normal);
                    thirdTab.setBackgroundResource(R.color.tab_title_normal);
                }
            }
            else if(v==thirdTab)
            {
                if(thirdName!=null)
                {
                    currenttab=1;
                    thirdTab.setText(thirdName);
                    listView1.setText(thirdValue);
                    thirdTab.setBackgroundResource(R.drawable.tab_title_selected_bg);
                    secondTab.setBackgroundResource(R.color.tab_title_normal);
                    firstTab.setBackgroundResource(R.color.tab_title_normal);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("---QueryMoneyac-onClick-e="+e);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // instance is assigned before the layout is set, so it exists even if the view setup below
        // fails.
        instance=this;
        setContentView(R.layout.query_money);
        Intent intent1=new Intent();
        Bundle bundle=new Bundle();
        bundle.putBoolean("queryCountFlag",false);
        intent1.putExtras(bundle);
        intent1.setClass(this, QueryStock.class);
        // Each tab shares this activity as click listener, and onClick compares the view itself to
        // tell which tab was tapped.
        firstTab=(TextView)findViewById(R.id.leftTitle);
        firstTab.setOnClickListener(this);
        secondTab=(TextView)findViewById(R.id.middleTitle);
        secondTab.setOnClickListener(this);
        thirdTab=(TextView)findViewById(R.id.rightTitle);
        thirdTab.setOnClickListener(this);
        listView1=(TextView)findViewById(R.id.listView1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consuming every key-down stops the default handling, which would otherwise finish the
        // activity on back; back is handled in onKeyUp instead.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            // Back asks frameActivity to confirm exiting rather than just closing this screen.
            frameActivity.instance.confirmExit();
        }
        return true;
    }
    @Override
    public void onTabChanged(String tabId)
    {
        // Each of the three known tab ids makes this activity the current one, and any other id
        // leaves currentActivity unchanged.
        if("rmbTag".equals(tabId))
            frameActivity.currentActivity=instance;
        else if("gbTag".equals(tabId))
            frameActivity.currentActivity=instance;
        else if("myTag".equals(tabId))
            frameActivity.currentActivity=instance;
    }
}
