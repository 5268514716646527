/*
 * OK handler for the search edit box. Empties the shared presetText before resetting the block and
 * running onSearchSubmit, then clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class SearchClearClickListener
    implements android.view.View.OnClickListener
{

    final SearchTouchListener touchListener;

    SearchClearClickListener(SearchTouchListener searchtouchlistener)
    {
        touchListener = searchtouchlistener;
    }

    public final void onClick(View view)
    {
        CBlockAddZXG.presetText = "";
        touchListener.block.reset();
        touchListener.block.onSearchSubmit();
        view.setPressed(false);
    }
}
