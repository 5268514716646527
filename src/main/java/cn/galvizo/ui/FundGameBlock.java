/*
 * Four-series indicator pane drawn on a CBlockPicHis history chart. The constructor fixes the
 * title, four labels and count. drawTitleAndValues writes the title and then each enabled series'
 * value at one data position. drawAll plots every series as a line through the inherited
 * drawLines, and adds the inherited warning box when the owner's subscribeFlag is set. Values come
 * from longValues[0..3] of each PicHisRecord in the owner's dataList.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.CommonUtil;

import java.io.DataOutputStream;

final class FundGameBlock extends IndicatorSeries {
    final CBlockPicHis his;
    
    FundGameBlock(CBlockPicHis his) {
        super(his);
        this.his = his;
        hasData = true;
        count = 4;
        title = "资金博弈";
        labels[0] = "超=";
        labels[1] = "大=";
        labels[2] = "中=";
        labels[3] = "散=";
    }
    
    @Override
    final int getLineCount() {
        return 1;
    }
    
    @Override
    final void drawTitleAndValues(Canvas canvas, float x, float y, int pos, short col) {
        // Unlike the base class, this value cell gets no limit, so its formatting depends only on
        // style 13, the market and the column.
        CommonUtil.drawTextWithAlign(canvas, title, x, y, Paint.Align.LEFT, CommonUtil.colorGold, 13.0F, his.paint);
        x += his.paint.measureText(title);
        
        QuoteCell valueCell = new QuoteCell(his.paint);
        valueCell.style = 13;
        valueCell.market = his.dataModel.market;
        valueCell.column = col;
        
        int dataSize = his.dataList.size();
        
        for (int idx = 0; idx < count; idx++) {
            String label = labels[idx];
            
            if (getStyle(idx) >= 0) {
                // A position outside the list, such as -1, shows 0 rather than failing in
                // elementAt.
                if (pos >= 0 && pos < dataSize) {
                    valueCell.value = getValue(pos, idx);
                } else {
                    valueCell.value = 0L;
                }
                
                label = new StringBuilder(String.valueOf(label)).append(valueCell.formatText()).toString();
            }
            
            CommonUtil.drawTextWithAlign(canvas, label, x, y, Paint.Align.LEFT, CommonUtil.buttonColorsAlt[idx], 13.0F, his.paint);
            // Each label starts where the previous one ended, plus half the owner's scaleFactor as
            // a gap.
            x += his.paint.measureText(label) + (his.scaleFactor / 2.0F);
        }
    }
    
    @Override
    final void drawAll(Canvas canvas, int start, int end) {
        for (int i = 0; i < count; i++) {
            drawLines(canvas, i, start, end, CommonUtil.buttonColorsAlt[i]);
        }
        
        if (his.subscribeFlag) {
            drawWarning(canvas, start, end);
        }
    }
    
    @Override
    final void write(DataOutputStream stream) {
        try {
            // Writes type tag 0 with no further fields, while MoneyFlowBlock writes tag 1 followed
            // by its period.
            stream.writeByte(0);
        } catch (Exception ex) {
        }
    }
}
