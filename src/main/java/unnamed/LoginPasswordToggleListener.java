/*
 * Swaps the login password field's input type on each toggle and then places the cursor after the
 * last character, so typing continues at the end.
 */
package unnamed;

import android.text.InputType;
import android.widget.CompoundButton;

import norvevia.exch.ui.TradeLoginActv;

/**
 * Checked shows the login password and records that in isImsi; unchecked masks it again.
 */
public final class LoginPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    public LoginPasswordToggleListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The flag in the shared PersistentInfo is written before the field changes, so it always
        // holds the latest toggle state.
        if (isChecked) {
            PersistentInfo.getInstance().isImsi = true;
            // The visible state sets only the visible-password variation, while the masked state
            // combines TYPE_CLASS_TEXT with the password variation.
            TradeLoginActv.getPasswordInput(this.activity).setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            TradeLoginActv.getPasswordInput(this.activity).setSelection(
                    TradeLoginActv.getPasswordInput(this.activity).getText()
                            .length());
        } else {
            PersistentInfo.getInstance().isImsi = false;
            TradeLoginActv.getPasswordInput(this.activity).setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            TradeLoginActv.getPasswordInput(this.activity).setSelection(
                    TradeLoginActv.getPasswordInput(this.activity).getText()
                            .length());
        }
    }
}
