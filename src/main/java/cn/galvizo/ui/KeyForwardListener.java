/*
 * Passes every key event on the view to the block's onKey and reports it as handled, so the view's
 * own key handling does not run.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class KeyForwardListener implements View.OnKeyListener {
   final CBlock block;

   KeyForwardListener(CBlock block) {
      this.block = block;
   }

   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      this.block.onKey(keyCode, event);
      return true;
   }
}
