/*
 * Builds a three-tab screen. The first tab shows a view from an inflated layout, and the second
 * and third tabs each host a whole activity (NewBuyActiv, TodayEntrust) started through an intent.
 */
package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

public class QueryTabActivity extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        final TabHost tabHost = getTabHost();
        // This inflation has to come before the first addTab, because
        // setContent(R.id.trade_tab_content) looks that view up inside the tab content area.
        LayoutInflater.from(this).inflate(R.layout.trade_tab_host_content, tabHost.getTabContentView(), true);
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator("tab11")
                .setContent(R.id.trade_tab_content));

        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator("tab22",getResources().getDrawable(R.drawable.ic_tab_indicator))
                .setContent(new Intent(this,NewBuyActiv.class)));

        //third tabspec to launch a new activity
        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator("评分")
                .setContent(new Intent(this, TodayEntrust.class)));
	}

}
