/*
 * Dialog confirm handler that clears the shared dialogShown flag, builds a CBlockRecommend view
 * from its layout and applies the current theme to it.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

final class RecommendConfirmListener implements DialogInterface.OnClickListener {
   final CBlock block;

   RecommendConfirmListener(CBlock block) {
      this.block = block;
   }

   public final void onClick(DialogInterface dialog, int which) {
      CBlock.dialogShown = false;
      CBlockRecommend recommend = (CBlockRecommend) CBlock.createView(R.layout.crecommend_layout);
      CBlock.applyTheme((ViewGroup) recommend);
   }
}
