/*
 * Long-click handler that passes key code 0 with a null event to onKeyDown, then returns true to
 * consume the long click.
 */
package cn.galvizo.ui;

import android.view.View;

public final class PicCurLongClickListener implements View.OnLongClickListener {
    final CBlockPicCur pic;
    
    protected PicCurLongClickListener(CBlockPicCur pic) {
        this.pic = pic;
    }
    
    @Override
    public final boolean onLongClick(View view) {
        pic.onKeyDown(0, null);
        return true;
    }
}
