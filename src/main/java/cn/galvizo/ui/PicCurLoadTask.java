/*
 * Runnable that calls showMemo on its CBlockPicCur with code 214 and an empty string.
 */
package cn.galvizo.ui;

final class PicCurLoadTask implements Runnable {
    final CBlockPicCur pic;
    
    PicCurLoadTask(CBlockPicCur pic) {
        this.pic = pic;
    }
    
    @Override
    public final void run() {
        pic.showMemo(214, "");
    }
}
