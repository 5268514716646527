/*
 * Each message it receives, whatever its content, triggers requestPmdData on the login screen it
 * was built with.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;

public final class TradeLoginHandler2 extends Handler {
   public TradeLoginHandler2(TradeLoginActv activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      activity.requestPmdData();
   }

   final TradeLoginActv activity;
}
