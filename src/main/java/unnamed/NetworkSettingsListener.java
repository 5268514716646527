/*
 * When its dialog button is pressed, opens the system wireless settings screen. Afterwards only a
 * NineGridActv is finished; other screens stay underneath the settings screen.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import lthj.exchangestock.NineGridActv;

final class NetworkSettingsListener implements DialogInterface.OnClickListener {
   NetworkSettingsListener(ExchMediator mediator, Activity activity) {
       this.mediator = mediator;
   this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
      activity.startActivity(intent);
      if (activity instanceof NineGridActv) {
         activity.finish();
      }
   }

   final ExchMediator mediator;
   final Activity activity;
}
