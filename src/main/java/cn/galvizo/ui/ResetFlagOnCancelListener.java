/*
 * Dialog button handler whose only effect is setting the shared CBlock.dialogShown flag back to
 * false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ResetFlagOnCancelListener implements DialogInterface.OnClickListener {
   final CBlock block;

   ResetFlagOnCancelListener(CBlock block) {
      this.block = block;
   }

   public final void onClick(DialogInterface dialog, int which) {
      CBlock.dialogShown = false;
   }
}
