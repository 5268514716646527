/*
 * Text watcher that acts once the watched input holds exactly six characters. It then runs the
 * activity's focus-lost step, marks the activity to clear after the result, and refreshes the
 * quote.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.exch.ui.NewBuyActiv;

public final class CodeInputWatcher implements TextWatcher {
    final NewBuyActiv activity;

    public CodeInputWatcher(NewBuyActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        s.toString();
        // This fires on any edit that leaves length six, including a deletion from seven
        // characters down to six.
        if (s.length() == 6) {
            activity.onCodeFocusLost();
            NewBuyActiv.markClearAfterResult(activity);
            NewBuyActiv.refreshQuote(activity);
        }
    }
}
