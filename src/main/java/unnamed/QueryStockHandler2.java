/*
 * Handler that calls requestQuery on the wrapped QueryStock for every message, whatever the
 * message holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryStock;

public final class QueryStockHandler2 extends Handler{

	final QueryStock stock;
	public QueryStockHandler2(QueryStock stock) {
		this.stock = stock;
	}
	@Override
	public final void handleMessage(Message message){
		stock.requestQuery();	
	}
}
