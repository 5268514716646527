/*
 * Dialog option handler that draws the block's curve for its fixed curve type, passing
 * CommonUtil.isSupported(); a type of zero or below does nothing.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.CommonUtil;

final class DialogOptionListener implements DialogInterface.OnClickListener {
   final CBlock block;
   private final int curveType;

   DialogOptionListener(CBlock block, int curveType) {
      this.block = block;
      this.curveType = curveType;
   }

   public final void onClick(DialogInterface dialog, int which) {
      if(this.curveType > 0) {
         this.block.showPicCurve(this.curveType, CommonUtil.isSupported());
      }

   }
}
