/*
 * Closes the popup and saves a "prompt" flag keyed by the broker id and the current login step,
 * then sets the login step to 1.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public final class SubmitClickListener2 implements View.OnClickListener {
    public SubmitClickListener2(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();
        TradeLoginActv.getAccountStore(this.activity).savePromptFlag(
                new Object[] { TradeLoginActv.getBrokerId(this.activity),
                        Integer.valueOf(TradeLoginActv.getLoginStep(this.activity)) },
                "prompt");
        // The step is saved before this reset, so the stored value is the step that was active
        // when the button was clicked.
        TradeLoginActv.setLoginStep(this.activity, 1);
    }
}
