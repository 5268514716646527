/*
 * Base for indicator panes on a CBlockPicHis history chart: a subclass sets count, the labels and
 * a title, and the owner calls computeRange over the visible index window to fill minValue and
 * maxValue, then draws the header with drawTitleAndValues and the plot with drawAll. Drawing maps
 * a data index to x with owner.indexToValue and a value to y with toY, and reads values from
 * longValues of the PicHisRecord at that index. getStyle both enables a series and sets the first
 * index at which it is plotted or measured.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.CommonUtil;

import java.io.DataOutputStream;

class IndicatorSeries {
    final CBlockPicHis owner;
    /**
     * Number of series in use; at most four, since labels and PicHisRecord.longValues each hold
     * four entries.
     */
    int count;
    long maxValue;
    long minValue;
    /**
     * Set by computeRange to tell whether any enabled series had a point in the window.
     */
    boolean hasData;
    String title;
    String[] labels;
    boolean warned;
    
    IndicatorSeries(CBlockPicHis owner) {
        this.owner = owner;
        count = 0;
        maxValue = 0L;
        minValue = 0L;
        hasData = false;
        title = "";
        labels = new String[4];
        warned = false;
    }
    
    float toY(long val) {
        return owner.timeToValue(val);
    }
    
    int getLineCount() {
        return 7;
    }
    
    /**
     * A negative entry hides the series; any other value is the first data index drawn or
     * measured, so a value of 5 skips indices 0 to 4.
     */
    int getStyle(int index) {
        return owner.secondParams[index];
    }
    
    long getValue(int pos, int series) {
        return ((PicHisRecord) owner.dataList.elementAt(pos)).longValues[series];
    }
    
    void drawTitleAndValues(Canvas canvas, float x, float y, int pos, short quoteCol) {
        CommonUtil.drawTextWithAlign(canvas, title, x, y, Paint.Align.LEFT, CommonUtil.colorYellow, 13.0F, owner.paint);
        
        x += owner.paint.measureText(title);
        QuoteCell valCell = new QuoteCell(owner.paint);
        valCell.style = 13;
        // Column 5 forces market 1 for the value cell; every other column uses the chart's market,
        // and prevClose is always passed as the cell's limit.
        if (quoteCol == 5) {
            valCell.market = 1;
        } else {
            valCell.market = owner.dataModel.market;
        }
        valCell.limit = owner.dataModel.prevClose;
        valCell.column = quoteCol;
        
        int dataSize = owner.dataList.size();
        
        for (int i = 0; i < count; i++) {
            String label = labels[i];
            if (getStyle(i) >= 0) {
                if (pos >= 0 && pos < dataSize) {
                    valCell.value = getValue(pos, i);
                } else {
                    valCell.value = 0L;
                }
                label = new StringBuilder(String.valueOf(label)).append(valCell.formatText()).toString();
            }
            CommonUtil.drawTextWithAlign(canvas, label, x, y, Paint.Align.LEFT, CommonUtil.pillColors[i], 13.0F, owner.paint);
            x += owner.paint.measureText(label) + (owner.scaleFactor / 2.0F);
        }
    }
    
    void drawAll(Canvas canvas, int start, int end) {
        for (int i = 0; i < count; i++) {
            drawLines(canvas, i, start, end, CommonUtil.pillColors[i]);
        }
    }
    
    final void drawLines(Canvas canvas, int series, int start, int end, int color) {
        int style = getStyle(series);
        
        if (style >= 0) {
            owner.paint.setAntiAlias(false);
            owner.paint.setColor(color);
            
            // A negative coordinate means no point has been drawn yet in this pass.
            float prevX = -1.0F;
            float prevY = -1.0F;
            
            for (int i = start; i < end; i++) {
                if (i >= style) {
                    float currentX = owner.indexToValue(i - start);
                    long val = getValue(i, series);
                    
                    // Skip empty values past the feature date and charts without any time bounds
                    if (val == 0L && ((PicHisRecord) owner.dataList.elementAt(i)).seq > owner.featureDate && owner.featureDate > 0 || owner.timeBounds[0] == 0L && owner.timeBounds[2] == 0L) {
                        // A skipped point leaves prevX and prevY as they were, so the next drawn
                        // point is joined to the last drawn one across the gap.
                        continue;
                    }
                    
                    float currentY = toY(val);
                    
                    // For the first drawn point, the segment starts at the previous record when
                    // one exists inside both the window and the series' range, so the curve enters
                    // from the left edge; at the first visible or first allowed index it starts at
                    // the point itself, a zero-length segment.
                    if (prevX < 0.0F || prevY < 0.0F) {
                        if (i - start <= 0 || i <= style) {
                            prevY = currentY;
                            prevX = currentX;
                        } else {
                            prevX = owner.indexToValue(i - start - 1);
                            prevY = toY(((PicHisRecord) owner.dataList.elementAt(i - 1)).longValues[series]);
                        }
                    }
                    
                    canvas.drawLine(prevX, prevY, currentX, currentY, owner.paint);
                    prevX = currentX;
                    prevY = currentY;
                }
            }
        }
    }
    
    void write(DataOutputStream stream) {
    }
    
    /**
     * Scans every enabled series from max(start, style) to end - 1; with no qualifying point
     * hasData stays false, and minValue and maxValue keep their earlier values into the adjustment
     * below.
     */
    void computeRange(int start, int end) {
        hasData = false;
        for (int series = 0; series < count; series++) {
            if (getStyle(series) >= 0) {
                for (int idx = start; idx < end; idx++) {
                    if (idx >= getStyle(series)) {
                        long val = getValue(idx, series);
                        if (!hasData) {
                            minValue = val;
                            maxValue = val;
                            hasData = true;
                        } else {
                            if (maxValue < val) {
                                maxValue = val;
                            }
                            if (minValue > val) {
                                minValue = val;
                            }
                            
                        }
                    }
                }
            }
        }
        
        long maxAbs = Math.abs(maxValue);
        long minAbs = Math.abs(minValue);
        
        // Make the range symmetric around zero when values cross it
        if ((maxAbs > minAbs ? maxAbs : minAbs) == maxAbs) {
            // For example max 100 and min -30 give maxAbs 100, so minValue becomes -101; max 30
            // and min -100 make maxValue 101; when both bounds share a sign nothing changes.
            if (minValue < 0L) {
                minValue = -maxAbs - 1L;
            }
        } else if (maxValue > 0L) {
            maxValue = minAbs + 1L;
        }
    }
    
    /**
     * Finds the first index in the window whose record seq is later than a positive featureDate.
     * For chartType above 7, it then draws a two-line text box at the x of the index just before
     * it.
     */
    final void drawWarning(Canvas canvas, int start, int end) {
        warned = false;
        int warningIdx = 0;
        
        // First index whose record lies past the feature date
        for (int idx = start; idx < end; idx++) {
            warningIdx = warningIdx == 0 && ((PicHisRecord) owner.dataList.elementAt(idx)).seq > owner.featureDate && owner.featureDate > 0 ? idx : warningIdx;
        }
        
        if (warningIdx > 0 && !warned) {
            warned = true;
            float x = owner.indexToValue(warningIdx - start - 1);
            if (owner.chartType > 7) {
                String[] messages = { "请拨4001234567", "过期" };
                owner.drawTextBox(canvas, messages, x, owner.minRange, owner.maxValue, 1.0F + owner.maxRange);
            }
        }
    }
    
    final void drawBars(Canvas canvas, int start, int end) {
        if (getStyle(0) >= 0) {
            // With barSpacing 10, halfWidth is 4, so each bar spans about 8 pixels centred on its
            // x.
            int halfWidth = owner.barSpacing / 2 - 1;
            float baseY = toY(0L);
            
            for (int idx = start; idx < end; idx++) {
                PicHisRecord rec = (PicHisRecord) owner.dataList.elementAt(idx);
                
                // Bars are drawn only when timeBounds[0] or timeBounds[2] of the owner is
                // non-zero.
                if (owner.timeBounds[0] != 0L || owner.timeBounds[2] != 0L) {
                    float x = owner.indexToValue(idx - start);
                    float y = toY(getValue(idx, 0));
                    
                    // A record whose count is at least its offset gets a red outline; any other
                    // record gets a filled bar in gridColor. A bar less than one pixel tall is
                    // drawn instead as a flat line on the zero baseline.
                    if (rec.count >= rec.offset) {
                        if (Math.abs(y - baseY) < 1.0F) {
                            CommonUtil.drawLineColored(canvas, x - halfWidth, baseY, x + halfWidth, baseY, CommonUtil.colorRed, owner.paint);
                        } else {
                            CommonUtil.drawRectOutline(canvas, x - halfWidth - 0.5F, y, x + halfWidth, baseY, CommonUtil.colorRed, owner.paint);
                        }
                    } else if (Math.abs(y - baseY) < 1.0F) {
                        CommonUtil.drawLineColored(canvas, x - halfWidth, baseY, 1.0F + (x + halfWidth), baseY, CommonUtil.gridColor, owner.paint);
                    } else {
                        CommonUtil.fillRect(canvas, x - halfWidth - 1.0F, y, x + halfWidth, baseY + 1.0F, CommonUtil.gridColor, owner.paint);
                    }
                }
            }
        }
    }
    
    /**
     * Draws series 2 as vertical lines from the zero baseline, red for zero or positive values and
     * green for negative ones; unlike drawLines it applies no start index and no featureDate
     * check.
     */
    final void drawTrend(Canvas canvas, int start, int end) {
        if (getStyle(2) >= 0) {
            float baseY = toY(0L);
            
            for (int idx = start; idx < end; idx++) {
                long val = getValue(idx, 2);
                float x = owner.indexToValue(idx - start);
                float y = toY(val);
                
                if (val >= 0L) {
                    owner.paint.setColor(CommonUtil.colorRed);
                } else {
                    owner.paint.setColor(CommonUtil.colorGreen);
                }
                
                canvas.drawLine(x, baseY, x, y, owner.paint);
            }
        }
    }
}
