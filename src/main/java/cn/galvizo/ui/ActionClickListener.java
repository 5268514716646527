/*
 * Forwards every click on its view to the owning CBlockAddZXG's onSearchSubmit, whatever view was
 * clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class ActionClickListener
    implements android.view.View.OnClickListener
{

    final CBlockAddZXG block;

    ActionClickListener(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void onClick(View view)
    {
        block.onSearchSubmit();
    }
}
