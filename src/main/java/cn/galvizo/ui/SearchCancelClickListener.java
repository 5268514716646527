/*
 * Cancel handler for the search edit box: resets the block reached through the SearchTouchListener
 * and clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class SearchCancelClickListener
    implements android.view.View.OnClickListener
{

    final SearchTouchListener touchListener;

    SearchCancelClickListener(SearchTouchListener searchtouchlistener)
    {
        touchListener = searchtouchlistener;
    }

    public final void onClick(View view)
    {
        touchListener.block.reset();
        view.setPressed(false);
    }
}
