/*
 * Shows the error text carried in a message as an alert on whichever of three screens is currently
 * set, and picks the dialog's buttons by a code found in the text. When none of the three screens
 * is set, the message is dropped without a dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;

final class ErrorMessageHandler extends Handler {
   ErrorMessageHandler(ExchMediator mediator) {
      this.mediator = mediator;
   }

   @Override
   public final void handleMessage(Message message) {
      // message.obj must hold a String, or the cast throws.
      String errorText = (String)message.obj;
      Activity activity = null;
      // later checks take precedence over earlier ones
      if (NineGridActv.instance != null) {
         activity = NineGridActv.instance;
      }
      if (TradeLoginActv.instance != null) {
         activity = TradeLoginActv.instance;
      }
      if (frameActivity.instance != null) {
         activity = frameActivity.instance;
      }

      if (activity != null) {
         // The code is the three characters that start five characters after the marker, so the
         // text must run at least eight characters past the marker's start; otherwise substring
         // throws StringIndexOutOfBoundsException.
         int index = errorText.indexOf("错误代码");
         // Only a code equal to TradeConstants.codeOrderFailed gets the dialog with the extra
         // network settings button; any other text, including text without the marker, gets a
         // single-button dialog.
         if ((index == -1) || (!TradeConstants.codeOrderFailed.equals(errorText.substring(index + 5, index + 5 + 3)))) {
            new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(errorText).setPositiveButton("确定", new ExitDialogListener(mediator, activity)).show();
         } else {
            new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(errorText).setPositiveButton("确定", new ExitDialogListener2(mediator, activity)).setNegativeButton("网络设置", new NetworkSettingsListener(mediator, activity)).show();
         }
      }
   }

   final ExchMediator mediator;
}
