/*
 * Dialog button handler whose single action resets the shared CBlock.dialogShown flag to false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ResetFlagOnDismissListener implements DialogInterface.OnClickListener {
   final CBlock block;

   ResetFlagOnDismissListener(CBlock block) {
      this.block = block;
   }

   public final void onClick(DialogInterface dialog, int which) {
      CBlock.dialogShown = false;
   }
}
