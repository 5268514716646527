/*
 * Dialog listener that, when clicked, starts the system wireless settings screen from
 * TradeLoginActv through Settings.ACTION_WIRELESS_SETTINGS, so network settings can be changed
 * from the login screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import norvevia.exch.ui.TradeLoginActv;

public final class TradeLoginWirelessListener implements DialogInterface.OnClickListener{

	final TradeLoginActv activity;	

	public TradeLoginWirelessListener(TradeLoginActv activity){
		this.activity = activity;				
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){	

		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}

}
