/*
 * Runnable run after history data arrives: it hides progress and records the first and last seq as
 * the loaded range. It then brings the linked indicatorFlipper in line with that range, calls
 * onLoad and invalidates.
 */
package cn.galvizo.ui;

final class PicHisRefreshTask implements Runnable {
    final CBlockPicHis his;
    
    PicHisRefreshTask(CBlockPicHis his) {
        this.his = his;
    }
    
    @Override
    public final void run() {
        his.hideProgress(false);
        // With an empty list, the previous loadedStart and loadedEnd stay in place.
        if (his.dataList.size() > 0) {
            his.loadedStart = ((PicHisRecord) his.dataList.firstElement()).seq;
            his.loadedEnd = ((PicHisRecord) his.dataList.lastElement()).seq;
        }
        // Resync the linked indicator chart only when its range or market differs
        if (his.indicatorFlipper != null && (his.indicatorFlipper.rangeStart != his.loadedStart || his.indicatorFlipper.rangeEnd != his.loadedEnd || his.indicatorFlipper.dataModel.code != his.dataModel.code)) {
            // All fields are copied before requestData so the request uses the new code, range,
            // window and period; setHistoryItems hands over this chart's own dataList.
            his.indicatorFlipper.setDataType(his.dataModel.code);
            his.indicatorFlipper.rangeStart = his.loadedStart;
            his.indicatorFlipper.rangeEnd = his.loadedEnd;
            his.indicatorFlipper.windowStart = his.firstDate;
            his.indicatorFlipper.windowSize = his.lastDate;
            his.indicatorFlipper.displayType = his.periodType;
            his.indicatorFlipper.selectedPeriod = his.barSpacing;
            his.indicatorFlipper.setHistoryItems(his.dataList);
            his.indicatorFlipper.requestData();
        }
        his.onLoad();
        his.invalidate();
    }
}
