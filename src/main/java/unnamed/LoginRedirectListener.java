/*
 * Dialog listener that finishes the LoadDepart screen with RESULT_OK and then opens login, either
 * through NineGridActv or by starting TradeLoginActv.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.LoadDepart;
import norvevia.exch.ui.TradeLoginActv;

public final class LoginRedirectListener implements DialogInterface.OnClickListener {

	final LoadDepart depart;

	public LoginRedirectListener(LoadDepart depart) {
		super();
		this.depart = depart;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		depart.setResult(Activity.RESULT_OK);

		depart.finish();

		// When isSystemSet is false, the NineGridActv instance opens login with the stored trade
		// level and no Intent is built.
		if (!LoadDepart.isSystemSet(depart)) {
			int i = PersistentInfo.getInstance().areaCode;
			NineGridActv.instance.openLogin(PersistentInfo.getInstance().tradeLevel);
			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("LoginMode", PersistentInfo.getInstance().tradeLevel);


		// Market and code go into the bundle only when NineGridActv.hasStockParam is set.
		if (NineGridActv.hasStockParam) {
			bundle.putString("market", NineGridActv.market);
			bundle.putString("code", NineGridActv.stockCode);
		}

		intent.putExtras(bundle);
		intent.setClass(depart, TradeLoginActv.class);
		depart.startActivity(intent);
		depart.finish();
	}
}
