/*
 * Click handler that closes the login activity's popup window before calling
 * TradeLoginActv.triggerBrokerList, so the broker list comes up with the popup already gone.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 点击按钮后关闭弹窗
 */
public final class DialogDismissListener implements android.view.View.OnClickListener {
    final TradeLoginActv activity;

    public DialogDismissListener(TradeLoginActv tradeloginactivity) {
        activity = tradeloginactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.popupWindow.dismiss();
        TradeLoginActv.triggerBrokerList(activity);
    }
}
