/*
 * Stores the proxy choice in CommonUtil the moment a radio button in the proxy dialog is checked,
 * before any dialog button is pressed.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.CommonUtil;

final class ProxyRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ProxySettingsTask parent;

    ProxyRadioListener(ProxySettingsTask proxySettingsTask) {
        this.parent = proxySettingsTask;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.radioButto0) {
            CommonUtil.serverMode = 0;
            CommonUtil.serverUrl = CommonUtil.address("quote.cmwap", "http://10.0.0.172:80");
        } else if (i == R.id.radioButto1) {
            CommonUtil.serverMode = 0;
            CommonUtil.serverUrl = CommonUtil.address("quote.cmwap", "http://10.0.0.172:80");
        } else if (i == R.id.radioButto2) {
            CommonUtil.serverMode = 0;
            CommonUtil.serverUrl = CommonUtil.address("quote.uniwap", "http://10.0.0.200:80");
        } else if (i == R.id.radioButto3) {
            // This option sets serverMode to 1 with an empty serverUrl. The other three set mode 0
            // and an address that CommonUtil.address builds from their pair of strings.
            CommonUtil.serverMode = 1;
            CommonUtil.serverUrl = "";
        }
    }
}
