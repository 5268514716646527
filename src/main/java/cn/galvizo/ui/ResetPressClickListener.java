/*
 * Resets the block on click, then releases the view's pressed state so the button does not stay
 * highlighted.
 */
package cn.galvizo.ui;

import android.view.View;

final class ResetPressClickListener implements View.OnClickListener {
   final CBlock block;

   ResetPressClickListener(CBlock block) {
      this.block = block;
   }

   public final void onClick(View view) {
      this.block.reset();
      view.setPressed(false);
   }
}
