/*
 * Feeds every touch on the view to the grid's gestureDetector and returns false, so the event is
 * not consumed and the view's own touch handling still runs.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class GridTouchListener implements View.OnTouchListener {
    final CBlockGrid grid;

    GridTouchListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.grid.gestureDetector.onTouchEvent(event);
        return false;
    }
}
