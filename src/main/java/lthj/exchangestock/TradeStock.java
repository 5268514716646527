/*
 * Picks a layout by screen orientation, then waits two seconds on a background thread. It then
 * opens NineGridActv with the extras from the intent that started this activity, and finishes
 * itself.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class TradeStock extends Activity implements Runnable {
	Intent tradeIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tradeIntent = this.getIntent();
		// Every orientation other than portrait, including landscape and undefined, gets
		// trade_stock_a.
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.trade_stock_a);
		} else {
			setContentView(R.layout.trade_stock_b);
		}
		new Thread(TradeStock.this).start();

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			Intent intent = new Intent();
			// tradeIntent is assigned in onCreate before the thread starts, so the launching
			// intent's extras are already available to copy here.
			intent.putExtras(tradeIntent);
			intent.setClass(this, NineGridActv.class);
			startActivity(intent);
			this.finish();
		} catch (Exception e) {
		}
	}

}
