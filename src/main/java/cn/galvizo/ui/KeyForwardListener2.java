/*
 * Sends every key event to CBlockAddZXG.handleKeyInput with the block's editBox, and returns true
 * so the event counts as consumed.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class KeyForwardListener2
    implements android.view.View.OnKeyListener
{

    final CBlockAddZXG block;

    KeyForwardListener2(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        CBlockAddZXG.handleKeyInput(block.editBox, i, keyevent);
        return true;
    }
}
