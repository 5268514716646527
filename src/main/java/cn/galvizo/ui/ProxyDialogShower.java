/*
 * Builds the proxy settings dialog once per block, keeps it in block.alertDialog, and shows it on
 * every run. When no radio button is checked yet, it preselects one. If CBlock.proxyType is -1,
 * the choice comes from two characters of the subscriber id and the server mode, and both
 * proxyType and lastProxyType are set to it. Otherwise the stored proxyType selects the button.
 * ProxyCheckListener tracks later taps, ProxyConfirmListener2 commits them, and both the confirm
 * and cancel handlers clear alertDialog so the next run builds the dialog again.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class ProxyDialogShower implements Runnable {
	final CBlock block;

	ProxyDialogShower(CBlock b) {
		block = b;
	}

	public final void run() {
		if (this.block.progressDialog != null) {
			this.block.progressDialog.cancel();
		}

		LayoutInflater inf = LayoutInflater.from(CStock.instance);
		if (this.block.alertDialog == null) {
			View v = inf.inflate(
					R.layout.proxy_settings,
					null);
			RadioGroup rg = (RadioGroup) v.findViewById(R.id.radioGroup0);
			// mobile network code taken from the subscriber id, "00" when unknown
			String area_code = "00";
			// Any exception, such as a missing permission, keeps "00"; an id shorter than 5
			// characters gives "00" too, and otherwise characters at positions 3 and 4 are used.
			try {
				TelephonyManager tm = (TelephonyManager) this.block.getContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					String cardID = tm.getSubscriberId();
					if (cardID != null && cardID.length() >= 5) {
						area_code = tm.getSubscriberId()
								.substring(3, 5);
					} else {
						area_code = "00";
					}
				} else {
					area_code = "00";
				}
			} catch (Exception ε) {
			}
			if (rg.getCheckedRadioButtonId() <= 0) {
				// no proxy chosen yet: preselect one from the network code
				if (CBlock.proxyType == -1) {
					// The checks run in order. For example, "00", or serverMode 1 with any code,
					// fails the first two tests and selects button 3 as type 2. Any other code
					// with mode 0 gives button 0 as type 3.
					if (area_code.equals("03") && CommonUtil.serverMode == 0) {
						rg.check(R.id.radioButto2);
						CBlock.lastProxyType = 0;
						CBlock.proxyType = 0;

					} else if ((area_code.equals("02") || area_code.equals("01"))
							&& CommonUtil.serverMode == 0) {
						rg.check(R.id.radioButto1);
						CBlock.lastProxyType = 1;
						CBlock.proxyType = 1;
					} else if (area_code.equals("00")
							|| CommonUtil.serverMode == 1) {
						rg.check(R.id.radioButto3);
						CBlock.lastProxyType = 2;
						CBlock.proxyType = 2;
					} else {
						rg.check(R.id.radioButto0);
						CBlock.lastProxyType = 3;
						CBlock.proxyType = 3;
					}
				} else {

					// A value outside 0..3 matches no case and leaves every button unchecked.
					switch (CBlock.proxyType) {
					case 0:
						rg.check(R.id.radioButto2);
						break;
					case 1:
						rg.check(R.id.radioButto1);
						break;
					case 2:
						rg.check(R.id.radioButto3);
						break;
					case 3:
						rg.check(R.id.radioButto0);
						break;
					}
				}
			}
			// Confirming without a tap keeps the preselected type.
			this.block.pendingIndex = CBlock.proxyType;
			rg.setOnCheckedChangeListener(new ProxyCheckListener(this));
			this.block.alertDialog = new AlertDialog.Builder(CStock.instance)
					.setTitle("代理服务器设置").setView(v)
					.setPositiveButton("确定", new ProxyConfirmListener2(this))
					.setNegativeButton("取消", new ProxyCancelListener2(this))
					.create();

		}
		// show runs before setDialogLayout, and a reused dialog is shown again with its earlier
		// selection.
		this.block.alertDialog.show();
		CBlock.setDialogLayout(this.block.alertDialog);
	}
}
