/*
 * Routes every key event to CBlock.handleKeyInput with the block's editBox and always reports the
 * event as consumed.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class StaticKeyListener implements View.OnKeyListener {
    final CBlock block;

    StaticKeyListener(CBlock block) {
        this.block = block;
    }

    public final boolean onKey(View view, int n, KeyEvent key) {
        CBlock.handleKeyInput(this.block.editBox, n, key);
        return true;
    }
}
