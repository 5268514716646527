/*
 * A dialog key listener that returns true for every key, so the dialog consumes all key events,
 * including back, and its default key handling never runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import norvevia.exch.ui.StockMer;

public final class KeyBlockListener implements DialogInterface.OnKeyListener {
    public KeyBlockListener(StockMer activ) {
        this.mer = activ;
    }

    final StockMer mer;

    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        return true;
    }
}
