/*
 * Click handler for the service and e-signature agreement button. It always closes the login
 * activity's popup, and only when the shared PersistentInfo flag isTelephone is set does it show
 * the qsSplash text in a message dialog.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 服务协议和电子签名协议按钮点击事件
 */

public final class AgreementClickListener implements android.view.View.OnClickListener {

    final TradeLoginActv activity;

    public AgreementClickListener(TradeLoginActv tradeloginactivity) {
        activity = tradeloginactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.popupWindow.dismiss();
        if (PersistentInfo.getInstance().isTelephone) {
            activity.showMessageDialog(Integer.valueOf(10), "电子签约协议", PersistentInfo.getInstance().qsSplash);
        }
    }
}
