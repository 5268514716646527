/*
 * Closes the given dialog, then shows a help alert whose text comes from the block's
 * readAgreement, with a single confirm button.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class HelpDialogClickListener implements View.OnClickListener {
   final CBlock block;
   private final AlertDialog dialog;

   HelpDialogClickListener(CBlock block, AlertDialog dialog) {
      this.block = block;
      this.dialog = dialog;
   }

   public final void onClick(View view) {
      this.dialog.dismiss();
      this.block.showAlertWithTitle("软件帮助", this.block.readAgreement(), "确定");
   }
}
