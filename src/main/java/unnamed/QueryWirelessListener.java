/*
 * Dialog listener that, on click, starts the system wireless settings screen from the QueryStock
 * activity through Settings.ACTION_WIRELESS_SETTINGS.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import norvevia.exch.ui.QueryStock;

public final class QueryWirelessListener  implements DialogInterface.OnClickListener{

	final QueryStock stock;
	
	public QueryWirelessListener(QueryStock stock){
		this.stock = stock;			
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
	
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        stock.startActivity(intent);
	}

}
