/*
 * Closes the popup, then kills the app's own process by its pid. The app ends at once, without
 * normal activity teardown.
 */
package unnamed;

import android.os.Process;
import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class ExitProcessClickListener implements View.OnClickListener {
    public ExitProcessClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();

        Process.killProcess(Process.myPid());
    }
}
