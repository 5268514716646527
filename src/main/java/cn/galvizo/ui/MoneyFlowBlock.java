/*
 * Money-flow pane on a history chart: series 0 is drawn as bars above or below the zero baseline
 * and series 1 as a line. The period taken from CommonUtil.currentSizes[21] appears in the title
 * and is written by write. write also resets count, so it decides whether later drawAll calls add
 * the second series.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.CommonUtil;

import java.io.DataOutputStream;

final class MoneyFlowBlock extends IndicatorSeries {
    final CBlockPicHis his;
    
    MoneyFlowBlock(CBlockPicHis his) {
        super(his);
        this.his = his;
        hasData = true;
        count = 2;
        title = "资金流变(" + String.valueOf(CommonUtil.currentSizes[21]) + ")";
        labels[0] = "净流=";
        labels[1] = "累计=";
    }
    
    @Override
    final int getLineCount() {
        return 3;
    }
    
    @Override
    final void drawTitleAndValues(Canvas canvas, float x, float y, int i, short col) {
        CommonUtil.drawTextWithAlign(canvas, title, x, y, Paint.Align.LEFT, CommonUtil.colorGold, 13.0F, his.paint);
        
        // Unlike FundGameBlock, half the scaleFactor separates the title from the first label.
        x += his.paint.measureText(title) + (his.scaleFactor / 2.0F);
        
        QuoteCell valCell = new QuoteCell(his.paint);
        // These values use format style 1, where FundGameBlock uses 13.
        valCell.style = 1;
        valCell.market = his.dataModel.market;
        valCell.column = col;
        
        int dataSize = his.dataList.size();
        
        for (int idx = 0; idx < count; idx++) {
            String label = labels[idx];
            
            if (getStyle(idx) >= 0) {
                if (i >= 0 && i < dataSize) {
                    valCell.value = getValue(i, idx);
                } else {
                    valCell.value = 0L;
                }
                
                label = new StringBuilder(String.valueOf(label)).append(valCell.formatText()).toString();
            }
            
            CommonUtil.drawTextWithAlign(canvas, label, x, y, Paint.Align.LEFT, CommonUtil.pillColors[idx], 13.0F, his.paint);
            x += his.paint.measureText(label) + (his.scaleFactor / 2.0F);
        }
    }
    
    @Override
    final void drawAll(Canvas canvas, int start, int end) {
        if (getStyle(0) >= 0) {
            int barWidth = his.barSpacing / 2 - 1;
            float baseY = toY(0L);
            
            for (int idx = start; idx < end; idx++) {
                long val = getValue(idx, 0);
                
                // A zero value after a positive featureDate is skipped, so records past that date
                // leave no baseline stub.
                if (val != 0L || ((PicHisRecord) his.dataList.elementAt(idx)).seq <= his.featureDate || his.featureDate <= 0) {
                    float x = his.indexToValue(idx - start);
                    float y = toY(val);
                    
                    // Positive bars are red and negative bars green, each spanning from the
                    // value's y to the baseline and widened by one pixel on the right and bottom.
                    // A zero value draws a flat neutral line with anti-aliasing off, then turns it
                    // back on for later drawing.
                    if (val > 0L) {
                        CommonUtil.fillRect(canvas, x - barWidth, y, 1.0F + (x + barWidth), baseY + 1.0F, CommonUtil.colorRed, his.paint);
                    } else if (val < 0L) {
                        CommonUtil.fillRect(canvas, x - barWidth, baseY, 1.0F + (x + barWidth), y + 1.0F, CommonUtil.colorGreen, his.paint);
                    } else {
                        his.paint.setColor(CommonUtil.colorNeutral);
                        his.paint.setAntiAlias(false);
                        canvas.drawLine(x - barWidth, baseY, x + barWidth, baseY, his.paint);
                        his.paint.setAntiAlias(true);
                    }
                }
            }
        }
        
        // The constructor sets count to 2, and write may lower it to 1, which drops this line.
        if (count == 2) {
            drawLines(canvas, 1, start, end, CommonUtil.pillColors[1]);
        }
        
        if (his.subscribeFlag) {
            drawWarning(canvas, start, end);
        }
    }
    
    @Override
    final void write(DataOutputStream stream) {
        try {
            stream.writeByte(1);
            // The period follows tag 1 as a short; a period of 0 sets count to 1, and any other
            // value sets it to 2.
            stream.writeShort((short) CommonUtil.currentSizes[21]);
            // Without a period only the net flow series is shown
            if (CommonUtil.currentSizes[21] == 0) {
                count = 1;
            } else {
                count = 2;
            }
        } catch (Exception ex) {
        }
    }
}
