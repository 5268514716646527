/*
 * Watches the stock code field on the sell screen; only onTextChanged acts.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.exch.ui.NewSellActiv;

public final class NewSellCodeWatcher implements TextWatcher {
    public NewSellCodeWatcher(NewSellActiv activ) {
        this.activity = activ;
    }

    final NewSellActiv activity;

    public final void afterTextChanged(Editable arg0) {
    }

    public final void beforeTextChanged(CharSequence arg0,
            int arg1, int arg2, int arg3) {
    }

    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
        final String stkcode = s.toString();

        // 6位后进行行情下载
        if (s.length() == 6) {
            // Only a length of exactly 6 triggers this, so 5 or 7 characters do nothing, and
            // editing back to 6 triggers it again. It syncs the spinner, sets clearOnError, and
            // reloads the quote.
            this.activity.syncSpinnerSelection();
            this.activity.clearOnError = true;
            NewSellActiv.reloadQuote(this.activity);
        }
    }
}
