/*
 * Turns horizontal flings on the grid into column shifts. A fling that moves left by more than 160
 * px steps firstColumn back by one while it is above 0. A fling that moves right by more than 160
 * px steps it forward while lastColumn is before the last column key. Both need a horizontal speed
 * above 100, and all other gestures return false.
 */
package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GridSwipeGestureListener implements android.view.GestureDetector.OnGestureListener {
    final CBlockGrid grid;

    GridSwipeGestureListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float v1) {
        float distanceX = event.getX() - event1.getX();
        if (distanceX > 160.0F && Math.abs(velocityX) > 100.0F) {
            int columnIndex = grid.firstColumn;
            if (grid.firstColumn > 0) {
                --grid.firstColumn;
            }

            // onHide runs and true is returned only when firstColumn actually changed; at column 0
            // the fling falls through to false.
            if (grid.firstColumn != columnIndex) {
                grid.onHide();
                return true;
            }
        } else if (event1.getX() - event.getX() > 160.0F && Math.abs(velocityX) > 100.0F) {
            int columnIndex = grid.firstColumn;
            int columnCount = grid.columnKeys.length;
            // lastColumn is only read here; for example with 8 column keys and lastColumn 7 the
            // window does not move.
            if (grid.lastColumn < columnCount - 1) {
                ++grid.firstColumn;
            }

            if (grid.firstColumn != columnIndex) {
                grid.onHide();
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onScroll(MotionEvent event, MotionEvent event1, float v, float v1) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
