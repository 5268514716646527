package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

import unnamed.PersistentInfo;

/**
 * Three tabs: buy shows inline content from tab6, sell opens NewBuyActiv, and cancel opens
 * TodayEntrust.
 */
public class EntrustTabActivity extends TabActivity {
    /** Called when the activity is first created. */
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabHost tabHost = this.getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Inflating tab6 into the tab content view first makes R.id.albums available for tab1.
        LayoutInflater.from(this).inflate(R.layout.tab6, tabHost.getTabContentView(), true);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec=tabHost.newTabSpec("tab1").setIndicator("买入").setContent(R.id.albums);
        tabHost.addTab(spec);

        // tradeFlag is reset to 0 before the sell tab is created.
        PersistentInfo.getInstance().tradeFlag = 0;
        intent = new Intent();
        Bundle args = new Bundle();
        // buySellFlag 2 tells NewBuyActiv to act as the sell screen for this tab.
        args.putInt("buySellFlag", 2);
        intent.putExtras(args);
        intent.setClass(this, NewBuyActiv.class);
        spec=tabHost.newTabSpec("tab2").setIndicator("卖出").setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent(this, TodayEntrust.class);
        spec=tabHost.newTabSpec("tab3").setIndicator("撤单").setContent(intent);
        tabHost.addTab(spec);

    }


}
