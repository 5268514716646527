/*
 * Text watcher for the code box that mirrors the entry into CBlock.searchInput, cut to six
 * characters. It submits the box on its own when a four-character entry passes CommonUtil.isAlpha
 * or a six-character entry passes CommonUtil.isDigits.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.ymEditBox;

final class InputWatcher implements TextWatcher {
   final CBlock block;
   private final ymEditBox editBox;

   InputWatcher(CBlock block, ymEditBox editBox) {
      this.block = block;
      this.editBox = editBox;
   }

   public final void afterTextChanged(Editable editable) {
      String text = editable.toString();
      // For example, 1234567 is stored as 123456.
      if(text != null && text.length() > 6) {
         CBlock.searchInput = text.substring(0, 6);
      } else {
         CBlock.searchInput = editable.toString();
      }

   }

   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      // Other lengths never submit on their own, so a five-character entry waits for the user.
      if(sequence.toString() != null && sequence.toString().length() == 4) {
         if(CommonUtil.isAlpha(sequence.toString())) {
            this.editBox.submit();
         }
      } else if(sequence.toString() != null && sequence.toString().length() == 6) {
         if(CommonUtil.isDigits(sequence.toString())) {
            this.editBox.submit();
         }
      }

   }
}
