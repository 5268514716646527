/*
 * Holds view state for a CBlockPicCur: a row range, a time range, a four-entry bits array and a
 * data set.
 */
package cn.galvizo.ui;

import cn.galvizo.data.StockItem;

final class PicCurState {
    final CBlockPicCur owner;
    int rowCount;
    int startRow;
    int endRow;
    short key;
    long[] bits;
    StockItem dataSet;
    long startTime;
    long endTime;
    
    PicCurState(CBlockPicCur owner) {
        this.owner = owner;
        bits = new long[4];
        dataSet = null;
    }
    
    /**
     * Two states are equal when they are the same object or both PicCurState with the same key;
     * every other field is ignored, and null fails the instanceof test and gives false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PicCurState) {
                PicCurState other = (PicCurState) obj;
                if (key != other.key) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
