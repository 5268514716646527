/*
 * Sets up a tab host whose first tab shows the trade_tab_content view. The other two tabs embed
 * NewBuyActiv and TodayEntrust, and the layout matches QueryTabActivity.
 */
package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

public class TransferTabActivity extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        final TabHost tabHost = getTabHost();
        // Attaching with true puts trade_tab_content inside the tab content view, where the
        // view-id content of tab1 is resolved.
        LayoutInflater.from(this).inflate(R.layout.trade_tab_host_content, tabHost.getTabContentView(), true);
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator("tab11")
                .setContent(R.id.trade_tab_content));

        // Only this tab's indicator adds the ic_tab_indicator drawable to its label; the other two
        // tabs show text alone.
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator("tab22",getResources().getDrawable(R.drawable.ic_tab_indicator))
                .setContent(new Intent(this,NewBuyActiv.class)));

        //third tabspec to launch a new activity
        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator("评分")
                .setContent(new Intent(this, TodayEntrust.class)));
	}

}
