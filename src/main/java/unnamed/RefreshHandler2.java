/*
 * Handler for the sell screen that asks NewSellActiv.requestQuote for a new quote on any message,
 * whatever its contents.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.NewSellActiv;

public final class RefreshHandler2 extends Handler {
    final NewSellActiv activity;

    public RefreshHandler2(NewSellActiv newfrastactivity) {
        super();
        activity = newfrastactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        NewSellActiv.requestQuote(activity);
    }
}
