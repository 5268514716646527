/*
 * On click, calls reset on the owning CBlockAddZXG, then clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class ClearClickListener
    implements android.view.View.OnClickListener
{

    final CBlockAddZXG block;

    ClearClickListener(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void onClick(View view)
    {
        block.reset();
        view.setPressed(false);
    }
}
