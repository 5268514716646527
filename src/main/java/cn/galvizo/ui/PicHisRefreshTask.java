package cn.galvizo.ui;

/**
 * Updates the loaded range from the records, then syncs the indicator chart and redraws.
 */
final class PicHisRefreshTask implements Runnable {
    final CBlockPicHis his;
    
    PicHisRefreshTask(CBlockPicHis his) {
        this.his = his;
    }
    
    @Override
    public final void run() {
        his.hideProgress(false);
        // With no records the previous loaded range is kept.
        if (his.dataList.size() > 0) {
            his.loadedStart = ((PicHisRecord) his.dataList.firstElement()).seq;
            his.loadedEnd = ((PicHisRecord) his.dataList.lastElement()).seq;
        }
        // Resync the linked indicator chart only when its range or market differs
        if (his.indicatorFlipper != null && (his.indicatorFlipper.linkedStart != his.loadedStart || his.indicatorFlipper.linkedEnd != his.loadedEnd || his.indicatorFlipper.dataModel.market != his.dataModel.market)) {
            // The market, range, dates, period and bar spacing are copied before the records are
            // handed over and data is requested.
            his.indicatorFlipper.setDataType(his.dataModel.market);
            his.indicatorFlipper.linkedStart = his.loadedStart;
            his.indicatorFlipper.linkedEnd = his.loadedEnd;
            his.indicatorFlipper.linkedFirstDate = his.firstDate;
            his.indicatorFlipper.linkedLastDate = his.lastDate;
            his.indicatorFlipper.linkedPeriod = his.periodType;
            his.indicatorFlipper.linkedBarSpacing = his.barSpacing;
            his.indicatorFlipper.setRecords(his.dataList);
            his.indicatorFlipper.requestData();
        }
        his.onLoad();
        his.invalidate();
    }
}
