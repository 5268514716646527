/*
 * Focus listener that sends the activity's buy request each time the watched view loses focus.
 * Gaining focus does nothing.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.NewBuyActiv;

public final class FocusLostListener implements View.OnFocusChangeListener {
    final NewBuyActiv activity;

    public FocusLostListener(NewBuyActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            NewBuyActiv.sendBuyRequest(activity);
        }
    }
}
