/*
 * Handler for a dialog list. bytes maps each item index to a chart type, and a different type is
 * applied through setChartType and onDataChanged. Data is requested in either case.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class PicHisDialogClickListener implements DialogInterface.OnClickListener {
    final CBlockPicHis his;
    private final byte[] bytes;
    
    PicHisDialogClickListener(CBlockPicHis his, byte[] bs) {
        this.his = his;
        bytes = bs;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // whichButton must be an index within bytes.
        byte chartType = bytes[whichButton];
        if (his.chartType != chartType) {
            his.setChartType(chartType);
            his.onDataChanged();
        }
        his.requestData();
    }
}
