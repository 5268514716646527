/*
 * Runnable that calls showMemo on its CBlockPicHis with code 209 and an empty string.
 */
package cn.galvizo.ui;

final class PicHisLoadTask implements Runnable {
    final CBlockPicHis his;
    
    PicHisLoadTask(CBlockPicHis his) {
        this.his = his;
    }
    
    @Override
    public final void run() {
        his.showMemo(209, "");
    }
}
