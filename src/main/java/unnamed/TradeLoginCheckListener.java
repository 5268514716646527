/*
 * When the watched button becomes checked, moves the login screen to step 2 through
 * TradeLoginActv.setLoginStep; unchecking it does nothing.
 */
package unnamed;

import android.widget.CompoundButton;

import norvevia.exch.ui.TradeLoginActv;

public final class TradeLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
   public TradeLoginCheckListener(TradeLoginActv activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton check, boolean isChecked) {
      if (isChecked) {
         TradeLoginActv.setLoginStep(activity, 2);
      }
   }

   final TradeLoginActv activity;
}
