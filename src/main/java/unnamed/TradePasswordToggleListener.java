/*
 * Acts on the account input field rather than the password field. Each toggle sets isLoginType,
 * swaps the field's input type, and then moves the cursor to the end of the current text.
 */
package unnamed;

import android.text.InputType;
import android.widget.CompoundButton;

import norvevia.exch.ui.TradeLoginActv;

/**
 * The check sense is inverted from the login toggle: checked masks the account field and sets
 * isLoginType to true.
 */
public final class TradePasswordToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    public TradePasswordToggleListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onCheckedChanged(CompoundButton arg0,
            boolean isChecked) {
        if (isChecked) {
            PersistentInfo.getInstance().isLoginType = true;
            // Masking combines TYPE_CLASS_TEXT with the password variation.
            TradeLoginActv.getAccountInput(this.activity).setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            TradeLoginActv.getAccountInput(this.activity).setSelection(
                    TradeLoginActv.getAccountInput(this.activity).getText()
                            .length());
        } else {
            PersistentInfo.getInstance().isLoginType = false;
            // Unchecking sets the flag to false and sets only the visible-password variation,
            // which shows the typed account text.
            TradeLoginActv.getAccountInput(this.activity).setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            TradeLoginActv.getAccountInput(this.activity).setSelection(
                    TradeLoginActv.getAccountInput(this.activity).getText()
                            .length());
        }
    }
}
