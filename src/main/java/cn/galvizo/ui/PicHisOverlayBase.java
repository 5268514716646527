/*
 * Pane for a history chart built on PicHisRatioIndicator, with three labels and colours from
 * tabColors. drawTitleAndValues writes each enabled value as label=value. drawAll paints
 * drawBars2, then lines for series 1 and 2, then the warning box when subscribeFlag is set.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.CommonUtil;

class PicHisOverlayBase extends PicHisRatioIndicator {
    final CBlockPicHis his;
    
    PicHisOverlayBase(CBlockPicHis his) {
        super(his);
        this.his = his;
        title = "超级资金";
        labels[0] = "";
        labels[1] = "累";
        labels[2] = "均";
    }
    
    @Override
    final void drawTitleAndValues(Canvas canvas, float x, float y, int pos, short col) {
        // Anti-aliasing is switched on here because drawLines leaves the shared paint with it off.
        his.paint.setAntiAlias(true);
        CommonUtil.drawTextWithAlign(canvas, title, x, y, Paint.Align.LEFT, CommonUtil.colorGold, 13.0F, his.paint);
        
        x += his.paint.measureText(title);
        QuoteCell valCell = new QuoteCell(his.paint);
        valCell.style = 1;
        valCell.market = his.dataModel.market;
        valCell.column = col;
        
        int dataSize = his.dataList.size();
        
        for (int idx = 0; idx < count; idx++) {
            String label = labels[idx];
            if (getStyle(idx) >= 0) {
                if (pos >= 0 && pos < dataSize) {
                    valCell.value = getValue(pos, idx);
                } else {
                    valCell.value = 0L;
                }
                
                // The labels hold no "=", so it is added here; label 0 is empty and shows as "="
                // followed by the value.
                label = new StringBuilder(String.valueOf(label)).append("=").append(valCell.formatText()).toString();
            }
            CommonUtil.drawTextWithAlign(canvas, label, x, y, Paint.Align.LEFT, CommonUtil.tabColors[idx], 13.0F, his.paint);
            x += his.paint.measureText(label) + (his.scaleFactor / 2.0F);
        }
    }
    
    @Override
    void drawAll(Canvas canvas, int start, int end) {
        // Painting order sets stacking: drawBars2 runs first, so the two lines lie on top of it.
        drawBars2(canvas, start, end);
        drawLines(canvas, 1, start, end, CommonUtil.tabColors[1]);
        drawLines(canvas, 2, start, end, CommonUtil.tabColors[2]);
        if (his.subscribeFlag) {
            drawWarning(canvas, start, end);
        }
    }
}
