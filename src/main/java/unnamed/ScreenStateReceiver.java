package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.NewSellActiv;

/**
 * Watches the screen going off while an order form is open and marks the form as coming back
 * from the background, so the next onResume keeps what was entered.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
    final Context owner;

    public ScreenStateReceiver(Context owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only screen-off is acted on; any other action leaves the form's flags alone.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // The two forms keep the flag under different names; any other owner is left
            // untouched.
            if (owner instanceof NewBuyActiv) {
                ((NewBuyActiv) owner).returnedFromBackground = true;
            } else if (owner instanceof NewSellActiv) {
                ((NewSellActiv) owner).restarted = true;
            }
        }
    }
}
