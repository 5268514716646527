/*
 * Runnable that calls showMemo on its CBlockPicHis with the code given at construction and an
 * empty string.
 */
package cn.galvizo.ui;

final class PicHisCodeTask implements Runnable {
    final CBlockPicHis his;
    private final int index;
    
    PicHisCodeTask(CBlockPicHis his, int index) {
        this.his = his;
        this.index = index;
    }
    
    @Override
    public final void run() {
        his.showMemo(index, "");
    }
}
