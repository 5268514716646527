/*
 * One data point of a history chart: three ints, four longs that indicator panes read by series
 * index, and fields that bar drawing and the featureDate checks compare.
 */
package cn.galvizo.ui;

import cn.galvizo.data.StockItem;

final class PicHisRecord {
    final CBlockPicHis owner;
    /**
     * Compared with the chart's featureDate to find records past that date.
     */
    int seq;
    int open;
    int[] intValues;
    long[] longValues;
    StockItem dataSet;
    int count;
    int offset;
    int level;
    byte kind;
    
    public PicHisRecord(CBlockPicHis owner) {
        this.owner = owner;
        intValues = new int[3];
        longValues = new long[4];
        dataSet = null;
        seq = 0;
        open = 0;
        count = 0;
        offset = 0;
        level = 0;
        kind = 0;
        // The loop runs to the longer length, 4, and guards each index, so both arrays end up
        // zeroed.
        int maxItems = intValues.length > longValues.length ?intValues.length : longValues.length;
        
        for (int i = 0; i < maxItems; i++) {
            if (i < intValues.length) {
                intValues[i] = 0;
            }
            if (i < longValues.length) {
                longValues[i] = 0L;
            }
        }
    }
}
