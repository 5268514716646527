/*
 * Dialog button listener that, for any button, sets the activity's result to -1
 * (Activity.RESULT_OK) and then calls its submitTransfer.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.ToTradeActivity;

public final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
   final ToTradeActivity activity;

   public ExitConfirmClickListener(ToTradeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.setResult(-1);
      this.activity.submitTransfer();
   }
}
