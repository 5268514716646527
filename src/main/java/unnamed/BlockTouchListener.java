/*
 * Touch listener that consumes every touch on the view it is attached to by returning true, so the
 * view's own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class BlockTouchListener implements View.OnTouchListener {
    final SecureKeyboardDialog dialog;

    BlockTouchListener(SecureKeyboardDialog secureKeyboardDialog) {
        dialog = secureKeyboardDialog;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return true;
    }
}
