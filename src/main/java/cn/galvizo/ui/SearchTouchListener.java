/*
 * A touch on the search field opens numeric input for the input box and installs new OK and cancel
 * handlers on the edit box. It then selects menu item 1, focuses the view and consumes the event.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener
    implements android.view.View.OnTouchListener
{

    final CBlockAddZXG block;

    SearchTouchListener(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // pendingSearch is what allows CodeInputWatcher to submit a six-digit code automatically.
        block.pendingSearch = true;
        CBlockAddZXG.presetText = "true";
        block.showNumericInput(block.inputBox);
        block.editBox.setOnOkClickListener(new SearchClearClickListener(this));
        block.editBox.setOnCancelClickListener(new SearchCancelClickListener(this));
        block.selectMenuItem(1);
        view.requestFocus();
        return true;
    }
}
