/*
 * A touch focuses the view and opens the card's edit box for secondInput with arguments 1 and 12.
 * In screen mode 2, the card's parent is first padded at the bottom by three input-row heights.
 * The event is always consumed.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.pad.CStock;

final class CardSecondTouchListener
    implements android.view.View.OnTouchListener
{

    final CBlockCard card;

    CardSecondTouchListener(CBlockCard cblockcard)
    {
        card = cblockcard;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        view.requestFocus();
        if(CStock.instance.getScreenMode() == 2)
            ((ViewGroup)card.getParent()).setPadding(0, 0, 0, 3 * card.inputRow.getHeight());
        card.showEditBox(card.secondInput, 1, 12);
        return true;
    }
}
