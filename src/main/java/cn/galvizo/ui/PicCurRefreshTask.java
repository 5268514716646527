/*
 * Runnable that hides progress, runs onLoad, then requests a layout pass and a redraw on its
 * CBlockPicCur.
 */
package cn.galvizo.ui;

final class PicCurRefreshTask implements Runnable {
    final CBlockPicCur pic;
    
    PicCurRefreshTask(CBlockPicCur pic) {
        this.pic = pic;
    }
    
    @Override
    public final void run() {
        pic.hideProgress(false);
        pic.onLoad();
        pic.requestLayout();
        pic.invalidate();
    }
}
