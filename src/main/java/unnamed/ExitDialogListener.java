/*
 * On the dialog's button, a NineGridActv has the stored stock list cleared and is then finished;
 * any other screen only gets result code -1 (Activity.RESULT_OK) and stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

final class ExitDialogListener implements DialogInterface.OnClickListener {
   ExitDialogListener(ExchMediator mediator, Activity activity) {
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
