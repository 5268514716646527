/*
 * Runnable that hides the column's progress indicator and shows the proxy settings dialog, caching
 * it in column.alertDialog. On first build it preselects a radio button from two subscriber-id
 * digits and CommonUtil.serverMode. It then attaches ProxyRadioListener to record changes and the
 * confirm and cancel listeners to close the dialog and clear the cache.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class ProxySettingsTask implements Runnable {
    final CBlockSystemColumn column;

    ProxySettingsTask(CBlockSystemColumn cBlockSystemColumn) {
        this.column = cBlockSystemColumn;
    }

    @Override
    public final void run() {
        this.column.hideProgress(true);
        LayoutInflater inflater = LayoutInflater.from(CStock.instance);
        // A cached dialog is shown again as is, keeping its view and radio selection from last
        // time.
        if (this.column.alertDialog == null) {
            View view = inflater.inflate(R.layout.proxy_settings, null);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup0);
            // Two digits of the subscriber id after the country code identify the carrier
            String subscriberId = "00";
            // A thrown exception, a missing service, or an id shorter than 5 characters falls back
            // to "00". Otherwise substring(3, 5) keeps the fourth and fifth characters.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) this.column.getContext().getSystemService("phone");
                if (telephonyManager != null) {
                    subscriberId = telephonyManager.getSubscriberId();
                    if (subscriberId == null || subscriberId.length() < 5) {
                        subscriberId = "00";
                    } else {
                        subscriberId = telephonyManager.getSubscriberId().substring(3, 5);
                    }
                } else {
                    subscriberId = "00";
                }
            } catch (Exception e) {
                subscriberId = "00";
            }
            // Preselection runs only while nothing is checked, which getCheckedRadioButtonId
            // reports as -1.
            if (radioGroup.getCheckedRadioButtonId() <= 0) {
                // Mode 1 always selects radioButto3. In mode 0, code 03 selects radioButto2, 01
                // selects radioButto0, and 02, 07, 00 or any other code selects radioButto1.
                if (subscriberId.equals("03") && CommonUtil.serverMode == 0) {
                    radioGroup.check(R.id.radioButto2);
                } else if (subscriberId.equals("03") && CommonUtil.serverMode == 1) {
                    radioGroup.check(R.id.radioButto3);
                } else if ((subscriberId.equals("02") || subscriberId.equals("07") || subscriberId.equals("00")) && CommonUtil.serverMode == 0) {
                    radioGroup.check(R.id.radioButto1);
                } else if ((subscriberId.equals("02") || subscriberId.equals("07") || subscriberId.equals("00")) && CommonUtil.serverMode == 1) {
                    radioGroup.check(R.id.radioButto3);
                } else if (subscriberId.equals("01") && CommonUtil.serverMode == 0) {
                    radioGroup.check(R.id.radioButto0);
                } else if (CommonUtil.serverMode == 1) {
                    radioGroup.check(R.id.radioButto3);
                } else if (CommonUtil.serverMode == 0) {
                    radioGroup.check(R.id.radioButto1);
                }
            }
            // The listener is attached after preselection, so the check() calls above do not
            // overwrite the CommonUtil settings.
            radioGroup.setOnCheckedChangeListener(new ProxyRadioListener(this));
            this.column.alertDialog = new AlertDialog.Builder(CStock.instance).setTitle("代理服务器设置").setView(view).setPositiveButton("确定", new ProxyConfirmListener(this)).setNegativeButton("取消", new ProxyCancelListener(this)).create();
        }
        this.column.alertDialog.show();
    }
}
