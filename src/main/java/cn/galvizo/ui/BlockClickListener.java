/*
 * Click handler that opens the owning block's search box, but only while CommonUtil.isDemo is set;
 * otherwise a click does nothing.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.CommonUtil;

final class BlockClickListener implements View.OnClickListener {
   final CBlock block;

   BlockClickListener(CBlock block) {
      this.block = block;
   }

   public final void onClick(View view) {
      if(CommonUtil.isDemo) {
         this.block.showSearchBox();
      }

   }
}
