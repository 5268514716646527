/*
 * Dialog confirm handler that does nothing but set the shared CBlock.dialogShown flag back to
 * false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ResetFlagOnConfirmListener implements DialogInterface.OnClickListener {
   final CBlock block;

   ResetFlagOnConfirmListener(CBlock block) {
      this.block = block;
   }

   public final void onClick(DialogInterface dialog, int which) {
      CBlock.dialogShown = false;
   }
}
