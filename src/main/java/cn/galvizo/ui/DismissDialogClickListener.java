/*
 * Dialog button handler that dismisses the clicked dialog when one is passed and ignores a null
 * dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
   final CBlock block;

   DismissDialogClickListener(CBlock block) {
      this.block = block;
   }

   public final void onClick(DialogInterface dialog, int which) {
      if(dialog != null) {
         dialog.dismiss();
      }

   }
}
