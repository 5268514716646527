/*
 * Runnable that PicTapTask posts after clearing a selection: it redraws the chart and marks the
 * tap handled.
 */
package cn.galvizo.ui;

final class PicTapRedrawTask implements Runnable {
    final PicTapTask task;
    
    PicTapRedrawTask(PicTapTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        task.gesture.pic.invalidate();
        task.gesture.tapHandled = true;
    }
}
