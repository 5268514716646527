/*
 * Handles a pick from the fund-account popup list. It closes the popup, enables the account
 * spinner and selects the same position in it, then stores the chosen entry as indicatorCode in
 * the shared PersistentInfo singleton and saves the config.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.TradeLoginActv;

public final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    public AccountItemClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onItemClick(AdapterView<?> arg0, View arg1,
            int arg2, long arg3) {
        this.activity.popupWindow.dismiss();
        System.out.println(arg2);
        TradeLoginActv.getFundAccountSpinner(this.activity).setEnabled(true);
        TradeLoginActv.getFundAccountSpinner(this.activity).setSelection(arg2);

        // When the entry list is non-empty, arg2 must be a valid index into it. When the list is
        // empty, a fixed default string is stored instead.
        if (TradeLoginActv.getFundAccountEntries(this.activity).size() > 0) {
            PersistentInfo.getInstance().indicatorCode = (String) TradeLoginActv
                    .getFundAccountEntries(this.activity).elementAt(arg2);
        } else {
            PersistentInfo.getInstance().indicatorCode = "资金帐户:资金:Z:1:2";
        }

        // A failed save is only printed, and the value set in memory stays.
        try {
            PersistentInfo.getInstance().saveConfig();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
