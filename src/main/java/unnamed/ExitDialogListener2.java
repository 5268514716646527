/*
 * When its button is pressed, clears the stored stock list and finishes the screen if it is a
 * NineGridActv; for other screens it only sets result -1 (RESULT_OK) and leaves them open.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

final class ExitDialogListener2 implements DialogInterface.OnClickListener {
   ExitDialogListener2(ExchMediator mediator, Activity activity) {
   this.mediator = mediator;
   this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if (activity instanceof NineGridActv) {
         PersistentInfo.getInstance().clearStockList();
         activity.finish();
      } else {
         activity.setResult(-1);
      }
   }

   final ExchMediator mediator;
   final Activity activity;
}
