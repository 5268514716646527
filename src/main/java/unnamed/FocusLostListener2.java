/*
 * Focus listener for the sell screen that requests a fresh quote through NewSellActiv.requestQuote
 * when the view loses focus. Gaining focus does nothing.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.NewSellActiv;

public final class FocusLostListener2 implements android.view.View.OnFocusChangeListener {
    final NewSellActiv activity;

    public FocusLostListener2(NewSellActiv newfrastactivity) {
        activity = newfrastactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if (!flag) {
            NewSellActiv.requestQuote(activity);
        }
    }
}
