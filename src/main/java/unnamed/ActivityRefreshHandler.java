/*
 * Handler that, for each message it receives, calls the static ToTradeActivity.requestTradeData
 * with the activity passed to its constructor.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.ToTradeActivity;

public final class ActivityRefreshHandler extends Handler {
   final ToTradeActivity activity;

   public ActivityRefreshHandler(ToTradeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      ToTradeActivity.requestTradeData(this.activity);
   }
}
