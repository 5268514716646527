/*
 * Resets the block on click, then clears the view's pressed state so the button does not stay
 * highlighted.
 */
package cn.galvizo.ui;

import android.view.View;

final class PressResetClickListener implements View.OnClickListener {
    final CBlock block;

    PressResetClickListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(View view) {
        this.block.reset();
        view.setPressed(false);
    }
}
