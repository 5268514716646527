/*
 * Draws a chart of price points keyed by hh:mm time. It has a header with the latest quote, a
 * price band with price and average lines, an optional volume band, and an optional fund band with
 * a net-flow line and four separate fund series, plus a tooltip for the selected point. readData
 * decodes a bit-packed reply into dataList and merges a second detail section into the same
 * points, then calls computeRanges. computeRanges turns the points into the ticks and scale maxima
 * that drawContent, drawForeground and drawOverlay read. layoutItems splits the view into
 * infoRect, drawRect and a right-hand quoteRect, and fixes the pixel bands that every draw method
 * maps values into. A child CBlockQuote and a CBlockFlipper looked up by id are created lazily and
 * are re-targeted, refreshed, stopped and released together with this block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.codec.BitReader;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockData;
import cn.galvizo.data.StockItem;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * onApply, the ApplyCallback method, only calls invalidate, so whoever calls it gets a full
 * repaint; drawForeground then recomputes the ranges from the current list.
 */
public class CBlockPicCur extends CBlockPic implements ApplyCallback {
	
	/**
	 * Ordered PicCurState points. readData replaces or appends them through indexOf, and the draw
	 * loops use the list position as the x index through indexToValue. copyFrom can hand this same
	 * Vector to another block.
	 */
	private Vector dataList = new Vector();
	/**
	 * Non-zero when the last reply carried the per-point diff series in rowCount. It is read as
	 * one bit, and onDataChanged resets it. It gates the diff bars in drawContent and the extra
	 * tooltip row in drawOverlay.
	 */
	private byte showDiff = 0;
	
	protected CBlockFlipper flipperBlock = null;
	protected CBlockQuote quoteBlock = null;
	
	/**
	 * Layout switch. The value 1 selects the compact layout: no quote column, no average line, no
	 * volume bars, a gradient fill under the price line and a different header. Any other value
	 * selects the wide layout. setSourceBlock sets it to 2 and copyFrom copies it from the source
	 * block.
	 */
	protected int displayMode2 = 2;
	/**
	 * Right-hand column that quoteBlock.drawRows fills in the wide layout. layoutItems sets it
	 * only when displayMode2 is not 1.
	 */
	protected Rect quoteRect = new Rect();
	protected int quoteStyle = 1;	
	/**
	 * Static, so every instance shares this counter and its cap. readData posts the extra
	 * PicCurLoadTask only while loadCount[0] is below maxLoadCount[0], and it increments the
	 * counter each time it does.
	 */
	protected static int[] loadCount = new int[1];
	protected static int[] maxLoadCount = new int[]{1};
	/**
	 * Width in pixels of the right quote column: 210 in the wide layout and 0 in the compact one,
	 * set by setSourceBlock and copyFrom. layoutItems, drawContent and onPressDown all measure
	 * this column back from the right edge.
	 */
	protected int labelWidth2 = 0;
	/**
	 * Mirrors flag bit 0x40 of the last reply. When it is true the reply has no detail section, so
	 * no net-flow or fund values are read for that reply.
	 */
	protected boolean noDetail = false;
	/**
	 * When this is non-null and showLabels is on, onKeyDown clicks it instead of opening the
	 * history chart.
	 */
	protected View modeButton = null;
	
	
	/**
	 * A popup is built only when the inherited popupWindow is still null; an existing one is
	 * reused. The new popup closes on outside touches and uses the chart popup background.
	 */
	public CBlockPicCur(Context ctx) {
		super(ctx);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(ctx);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_pic));
		}
	}
	
	/**
	 * Same popup setup as the single-argument constructor, used when the view is inflated with XML
	 * attributes.
	 */
	public CBlockPicCur(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(ctx);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_pic));
		}		
	}
	
	/**
	 * Derives every scale the draw methods read from dataList and dataModel: five price ticks
	 * symmetric around prevClose in tickValues, net-flow max/mid/min in minValues, pooled fund
	 * max/mid/min in minDValues, and volume max/half/zero in timeBounds. It also sets the plot's
	 * left and right x (minValue, maxValue) and pageIndex. readData calls it at its end and
	 * drawForeground calls it on every pass, so the ticks always match the current list.
	 */
	private void computeRanges() {
		
		// m tracks the largest per-point volume (startTime); the i == 0 test seeds it from the
		// first point even when that value is negative.
		long m = 0;
		int preClose = dataModel.prevClose;
		int topPrice = dataModel.high;
		int lowPrice = dataModel.low;
		
		long minHand = 0, maxHand = 0;
		
		long minD = 0, maxD = 0;
		int count = dataList.size(); 
		// The price extremes start from the session low and high. Each point's price widens them:
		// endRow in the wide layout, startRow in the compact one. Values outside [low / 5, high *
		// 5] are skipped, so they never stretch the ticks.
		int bk = lowPrice;
		int sk = topPrice;
				
		for (int i = 0; i < count; i++) {
			PicCurState cur = (PicCurState)(dataList.elementAt(i));
			if (i == 0 || m < cur.startTime) m = cur.startTime;
			if (displayMode2 != 1) {
				if (cur.endRow >= (lowPrice / 5) && cur.endRow <= (topPrice * 5)) {
					if (sk < cur.endRow) sk = cur.endRow;
					if (bk > cur.endRow) bk = cur.endRow;
				}					
			} else {
				if (cur.startRow >= (lowPrice / 5) && cur.startRow <= (topPrice * 5)) {
					if (sk < cur.startRow) sk = cur.startRow;
					if (bk > cur.startRow) bk = cur.startRow;
				}
			}
			
			// maxHand is the largest absolute net flow (endTime) and minHand the most negative
			// value. Both start at 0, so minHand <= 0 <= maxHand holds even when every value has
			// the same sign.
			if (maxHand < CommonUtil.abs(cur.endTime))
				maxHand = CommonUtil.abs(cur.endTime);
			if (minHand > cur.endTime)
				minHand = cur.endTime;
			
			// The four fund series are pooled. maxD is the largest magnitude over all of
			// bits[0..3] of every point, and minD the most negative of them, again starting from
			// 0.
			if (maxD < CommonUtil.abs(cur.bits[0])) maxD = CommonUtil.abs(cur.bits[0]);
			if (minD > cur.bits[0]) minD = cur.bits[0];
			
			if (maxD < CommonUtil.abs(cur.bits[1])) maxD = CommonUtil.abs(cur.bits[1]);
			if (minD > cur.bits[1]) minD = cur.bits[1];
			
			if (maxD < CommonUtil.abs(cur.bits[2])) maxD = CommonUtil.abs(cur.bits[2]);
			if (minD > cur.bits[2]) minD = cur.bits[2];
			
			if (maxD < CommonUtil.abs(cur.bits[3])) maxD = CommonUtil.abs(cur.bits[3]);
			if (minD > cur.bits[3]) minD = cur.bits[3];
		}
		
		tickValues[2] = preClose;
		// The half-range is the larger distance of the high or low from prevClose. It is at least
		// 20 and is rounded up to even so that startY / 2 splits exactly. Example: prevClose 1000,
		// sk 1037 and bk 980 give 37, bumped to 38, so tickValues[0..4] are 1038, 1019, 1000, 981
		// and 962.
		int startY = sk - preClose;
		if (startY < preClose - bk) startY = preClose - bk;
		if (startY < 20)
			startY = 20;
		else if (startY % 2 != 0)
			startY ++;
		tickValues[0] = preClose + startY;
		tickValues[4] = preClose - startY;
		tickValues[1] = startY / 2 + preClose;
		tickValues[3] = preClose - startY / 2;
		
		minValues[0] = maxHand;
		minValues[1] = (maxHand + minHand) / 2;
		minValues[2] = minHand;

		minDValues[0] = maxD;
		minDValues[1] = (maxD + minD) / 2;
		minDValues[2] = minD;
		
		// The floor of 2 keeps the volume maximum non-zero and its half, timeBounds[1], at least 1
		// even when no point has volume.
		if (m < 2) m = 2;
		timeBounds[0] = m;
		timeBounds[1] = timeBounds[0] / 2;
		timeBounds[2] = 0;
		// In the compact layout outside screen mode 1 the info column sits left of the plot. The
		// plot then starts after defaultWidth as well as after the price labels; otherwise only
		// the measured label width plus 5 pixels is reserved.
		if (CStock.instance.getScreenMode() != 1 && displayMode2 == 1) {
			minValue = defaultWidth + measureLabelWidth() + 5.0F;
		} else {
			minValue = measureLabelWidth() + 5.0F;
		}
		maxValue = drawRect.right;
		// Integer division drops the last two digits of dataModel.time; for example 143059 gives
		// 1430.
		pageIndex = dataModel.time / 100;
	}
	
	/**
	 * Draws the header when the screen mode is not 1; drawForeground draws its own copy in screen
	 * mode 1. The wide layout puts name and code on the left, the price, change and change percent
	 * beside them, and three label/value columns after that. The compact layout centres everything
	 * in the left info column. Both branches take the price block from dataList's last point. When
	 * that point's average is not positive they fall back to an empty PicCurState with a zero
	 * base.
	 */
	private void drawQuoteInfo(Canvas canvas) {
		
		if (displayMode2 != 1) {
			stateNone = 0;
			Rect infoRect = this.infoRect;
			float x;
			if (displayMode2 == 1) {
				x = infoRect.left + infoRect.width() / 2;
			} else {
				x = 0.0F;
			}
			float top = infoRect.top + CommonUtil.spacing;
			float valueX = 80.0F;
			QuoteCell data = new QuoteCell(paint);
			float nameY = 0.0F;
			float codeY = 0.0F;
			if (dataModel != null) {
				paint.setTextSize(21.0F);
				float axis = top - paint.ascent();
				// ascent is negative, so originValue + 2 * ascent is the header height left after
				// two text lines. A third of that gap is placed above the name baseline.
				nameY = (originValue + 2.0F * paint.ascent()) / 3.0F + axis;
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dataModel.name, stateNone + 10, nameY, paint);
				float gap = stateNone + 20;
				// The price starts 20 pixels after the name, measured at the 21-pixel name size,
				// so it always sits beside the name whatever the name's length.
				valueX = paint.measureText(dataModel.name) + gap;
				data.market = dataModel.code;
				data.column = -2;
				data.value = dataModel.code;
				paint.setColor(CommonUtil.codeColor);
				// The code goes one text line plus the same third-gap below the name; the change
				// and percent values later share this baseline.
				codeY = nameY - paint.ascent() + (originValue + 2.0F * paint.ascent()) / 3.0F;
				data.draw(canvas, stateNone + 10, codeY, Paint.Align.LEFT);
			}
			float y = this.infoRect.top + CommonUtil.spacing;
			// Row gap: the header height minus four text lines and the top spacing, split four
			// ways. It is first measured with the name font's ascent; with showLabels it is
			// recomputed after switching to 13 pixels.
			float lineGap = Math.abs((infoRect.height() - -paint.ascent() * 4.0F - CommonUtil.spacing) / 4.0F);
			if (displayMode2 == 1) {
				paint.setTextSize(CommonUtil.fontSize * 2);
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(CommonUtil.marketColor);
				paint.setTypeface(Typeface.DEFAULT_BOLD);			
				if (dataModel.code == 1) canvas.drawText("沪", x / 2.0F, y + lineGap + infoRect.height() / 2, paint);
				else if (dataModel.code == 1399001 || dataModel.code == 399001) canvas.drawText("深", x / 2.0F, y + lineGap + infoRect.height() / 2, paint);
			}
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			paint.setAntiAlias(true);
			paint.setTextSize(13.0F);
			if (showLabels) {
				lineGap = (infoRect.height() - -paint.ascent() * 4.0F - CommonUtil.spacing) / 4.0F;
			}
			int count = dataList.size();			
			// Draws only when at least one point exists. Although selectedItem is tested, both
			// branches below take the last point.
			if (count>0 && selectedItem <= count){
				PicCurState cur = null;
				if (selectedItem >= startIndex && selectedItem < count)
					cur = (PicCurState)(dataList.elementAt(count -1));					
				else if (count > 0) 
					cur = (PicCurState)(dataList.elementAt(count -1));
				data.style = 13;
				paint.setTextSize(data.style);
				data.market = dataModel.code;				
				data.column = 0;
				data.limit = dataModel.prevClose;
				// A point whose average price is not positive is swapped for a fresh PicCurState,
				// and limit is zeroed. With a zero limit the percent branch below yields 0 instead
				// of dividing by prevClose.
				if (cur.endRow <= 0) {
					cur = new PicCurState(this);
					data.limit = 0;
				}				
				
				data.column = 2;
				data.value = cur.startRow;				
				data.style = 22;
				paint.setTextSize(data.style);
				paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				float xOffset = -paint.ascent();
				if (displayMode2 != 1) {
					data.draw(canvas, valueX, nameY, Paint.Align.LEFT);
				} else {
					data.draw(canvas, x - 10.0F, y - paint.ascent(), Paint.Align.CENTER);
				}
				paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				data.column = 41;
				// The change is the price minus prevClose, in the same integer units as the
				// prices.
				data.value = cur.startRow - data.limit;
				data.style = 13;
				

				float dataStartX = 0;				
				if (displayMode2 != 1) {
					data.draw(canvas, valueX, codeY, Paint.Align.LEFT);
					dataStartX = paint.measureText(data.formatText());
				} else {
					data.draw(canvas, x - 20.0F, xOffset + y + labelWidth + 5.0F, Paint.Align.RIGHT);
				}
				
				data.column = 42;
				// Change percent as the ratio times 10000, rounded half away from zero. The ratio
				// is taken to 1/100000, pushed by 5 toward its sign and divided by 10. Example:
				// price 3002 on prevClose 3000 gives 200000 / 3000 = 66, then 71, then 7, where
				// the plain 10000 formula gives 6. Price 3150 gives 500.
				if (data.limit > 0) {
					if (cur.startRow - data.limit > 0)
						data.value = (int) (100000L * (cur.startRow - data.limit) / data.limit + 5L) / 10;
					else if (cur.startRow - data.limit < 0)
						data.value = (int) (100000L * (cur.startRow - data.limit) / data.limit - 5L) / 10;
					else
						data.value = (int) (10000L * (cur.startRow - data.limit) / data.limit);
				} else data.value = 0L;
				float rightEnd;
				if (displayMode2 != 1) {	
					data.draw(canvas, valueX + dataStartX + 10.0F, codeY, Paint.Align.LEFT);
					rightEnd = dataStartX + valueX + 10.0F + paint.measureText(data.formatText());
				} else {
					data.draw(canvas, x - 10.0F, y + xOffset + labelWidth + 5.0F, Paint.Align.LEFT);
					rightEnd = 0.0F;
				}
				
				float startX;
				// In the wide layout the width right of the change text is split into three equal
				// columns of width x (x also carries infoRect.left). Each value is right-aligned
				// 10 pixels before its column ends.
				if (displayMode2 != 1) {
					startX = rightEnd + 5.0F;
					float left = infoRect.left;
					x = (infoRect.width() - startX) / 3.0F + left;
				} else {
					startX = 5.0F * x / 4.0F - 10.0F;
				}
				
				float valueY = y - paint.ascent();
				if (displayMode2 == 1) {
					valueY = y - paint.ascent() + lineGap;
				}
												
				data.column = 5;
				data.value = cur.startTime;
				CommonUtil.drawTextWithAlign(canvas, "成交: ", startX, valueY, Paint.Align.LEFT, CommonUtil.labelColor, data.style, paint);
				if (displayMode2 != 1) {
					data.draw(canvas, startX + x - 10.0F, valueY, Paint.Align.RIGHT);
				} else {
					data.draw(canvas, x, valueY, Paint.Align.RIGHT);
				}
				
				// Each row moves down one 13-pixel text line plus lineGap; all three columns share
				// these baselines.
				valueY = valueY - paint.ascent() + lineGap;
				data.column = 5;
				CommonUtil.drawTextWithAlign(canvas, "总手: ", startX, valueY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
				data.value = dataModel.volume.toLong();
				if (displayMode2 != 1) {
					data.draw(canvas, startX + x - 10.0F, valueY, Paint.Align.RIGHT);
				} else {
					data.draw(canvas, 3.0F * x, valueY, Paint.Align.RIGHT);
				}
				
				valueY = valueY - paint.ascent() + lineGap;
				data.column = 91;				
				CommonUtil.drawTextWithAlign(canvas, "换手: ", startX, valueY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
				// Turnover here, and amount, prevClose, open, high and low below, come from
				// quoteBlock's dataModel through getField rather than from the points. quoteBlock
				// is dereferenced without a null test, so it must already exist; setDataModel,
				// init, setDataType or loadData create it.
				data.value = quoteBlock.dataModel.getField(data.column);
				if (displayMode2 != 1) {
					data.draw(canvas, startX + x - 10.0F, valueY, Paint.Align.RIGHT);
				} else {
					data.draw(canvas, 3.0F * x, valueY, Paint.Align.RIGHT);
				}				
				
				// The extra row shown with showLabels pairs the latest net flow with quoteBlock's
				// time shown as h:mm. Its digits are split by 10000 and 100, so 93512 becomes
				// 9:35.
				if (showLabels) {
					float flowY = valueY - paint.ascent() + lineGap;
					CommonUtil.drawTextWithAlign(canvas, "资金净流:", startX, flowY, Paint.Align.LEFT, CommonUtil.netFlowLabelColor, 13.0F, paint);
					data.column = -105;
					data.value = cur.endTime;
					
					data.draw(canvas, startX + x, flowY, Paint.Align.LEFT);
					CommonUtil.drawTextWithAlign(canvas, "时间: ", startX + 2.0F * x, flowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					CommonUtil.drawTextWithAlign(canvas, quoteBlock.dataModel.time / 10000 + ":" + CommonUtil.padNumber(quoteBlock.dataModel.time % 10000 / 100, 2), 3.0F * x + startX - 10.0F, flowY, Paint.Align.RIGHT, CommonUtil.labelColor, 13.0F, paint);
				}
				// The second and third columns start x and 2x further right, and they restart at
				// the top row with the same spacing.
				if (displayMode2 != 1) {
					startX += x;
					float rowY = y - paint.ascent();				
					data.column = 39;
					CommonUtil.drawTextWithAlign(canvas, "均价: ", startX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					data.value = cur.endRow;
					data.draw(canvas, startX + x - 10.0F, rowY, Paint.Align.RIGHT);
					
					rowY = rowY - paint.ascent() + lineGap;
					CommonUtil.drawTextWithAlign(canvas, "金额: ", startX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					data.column = 6;
					data.value = quoteBlock.dataModel.getField(data.column);
					data.draw(canvas, startX + x - 10.0F, rowY, Paint.Align.RIGHT);
					
					rowY = rowY - paint.ascent() + lineGap;
					CommonUtil.drawTextWithAlign(canvas, "昨收: ", startX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					data.column = 0;
					data.value = quoteBlock.dataModel.getField(data.column);
					data.draw(canvas, startX + x - 10.0F, rowY, Paint.Align.RIGHT);
				}
				if (displayMode2 != 1) {
					float columnX = startX + x;
					float rowY = y - paint.ascent();
					data.column = 1;
					CommonUtil.drawTextWithAlign(canvas, "开盘: ", columnX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					data.value = quoteBlock.dataModel.getField(data.column);
					data.draw(canvas, columnX + x - 10.0F, rowY, Paint.Align.RIGHT);
					
					rowY = rowY - paint.ascent() + lineGap;
					data.column = 3;
					CommonUtil.drawTextWithAlign(canvas, "最高: ", columnX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					data.value = quoteBlock.dataModel.getField(data.column);
					data.draw(canvas, columnX + x - 10.0F, rowY, Paint.Align.RIGHT);
					
					rowY = rowY - paint.ascent() + lineGap;
					data.column = 4;
					CommonUtil.drawTextWithAlign(canvas, "最低: ", columnX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					data.value = quoteBlock.dataModel.getField(data.column);
					data.draw(canvas, columnX + x - 10.0F, rowY, Paint.Align.RIGHT);
				}
				
			}
		} else {
			// Compact layout: a market character, the large price and the change are centred in
			// infoRect, and label/value rows follow on both sides of the centre line.
			paint.setAntiAlias(true);
			paint.setTextSize(13.0F);
			Rect infoRect = this.infoRect;
			float y = infoRect.top + CommonUtil.spacing;
			if (displayMode2 == 1) {
				paint.setTextSize(CommonUtil.fontSize * 2);
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(CommonUtil.marketColor);
				paint.setTypeface(Typeface.DEFAULT_BOLD);			
				// The market character is drawn only for the three codes tested here. y advances
				// either way, so the price position does not depend on the code.
				if (dataModel.code == 1) canvas.drawText("沪", infoRect.left + infoRect.width()/2, y - paint.ascent(), paint);
				else if (dataModel.code == 1399001 || dataModel.code == 399001) canvas.drawText("深", infoRect.left + infoRect.width()/2, y - paint.ascent(), paint);
				y = y - paint.ascent() + 10.0F;
			}
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			paint.setAntiAlias(true);
			paint.setTextSize(CommonUtil.fontSize);
			int count = dataList.size();			
			if (count>0 && selectedItem <= count){
				PicCurState cur = null;
				if (selectedItem >= startIndex && selectedItem < count)
					cur = (PicCurState)(dataList.elementAt(count -1));					
				else if (count > 0) 
					cur = (PicCurState)(dataList.elementAt(count -1));
				QuoteCell data = new QuoteCell(paint);
				paint.setTextSize(data.style);
				data.market = dataModel.code;				
				data.column = 0;
				data.limit = dataModel.prevClose;
				if (cur.endRow <= 0) {
					cur = new PicCurState(this);
					data.limit = 0;
				}
				
				if (displayMode2 != 1 && dataModel != null) {
					float nameY = y - paint.ascent();
					paint.setTextAlign(Paint.Align.RIGHT);	
					canvas.drawText(dataModel.name, stateNone + paint.measureText(dataModel.name), nameY, paint);
					
					data.market = dataModel.code;
					data.column = -2;
					data.value = dataModel.code;
					data.draw(canvas, stateNone, 0.0F, Paint.Align.LEFT);
					
					paint.setTextAlign(Paint.Align.LEFT);					
					paint.setColor(CommonUtil.codeColor);				
					canvas.drawText(data.formatText(), stateNone + paint.measureText(dataModel.name), nameY, paint);
					y = 10.0F + nameY;
				}
				data.style = 13;
					
				data.column = 2;
				data.value = cur.startRow;	
				data.style = 23;
				paint.setTextSize(data.style);
				paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				
				float xOffset = -paint.ascent();
				data.draw(canvas, infoRect.left + infoRect.width()/2, y - paint.ascent(), Paint.Align.CENTER);
							
				data.style = 13;
				paint.setTextSize(data.style);
				data.market = dataModel.code;
				data.column = 0;
				data.limit = dataModel.prevClose;
				// Row gap in the compact header. It is the height left after the large price line
				// and five 13-pixel lines (six with showLabels), shared among six gaps (seven with
				// showLabels).
				float yOffset = (infoRect.height() - xOffset - -paint.ascent() * 5.0F - CommonUtil.spacing) / 6.0F;
				if (showLabels) yOffset = (infoRect.height() - xOffset - -paint.ascent() * 6.0F - CommonUtil.spacing) / 7.0F;
				float valueY = xOffset + y + yOffset - paint.ascent();
				paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				data.column = 41;
				data.value = cur.startRow - data.limit;				
				data.style = 13;
				data.draw(canvas, infoRect.left + infoRect.width()/2 - 10, valueY, Paint.Align.RIGHT);
				
				data.column = 42;
				if (data.limit > 0) {
					if (cur.startRow - data.limit > 0)
						data.value = (int) (100000L * (cur.startRow - data.limit) / data.limit + 5L) / 10;
					else if (cur.startRow - data.limit < 0)
						data.value = (int) (100000L * (cur.startRow - data.limit) / data.limit - 5L) / 10;
					else
						data.value = (int) (10000L * (cur.startRow - data.limit) / data.limit);
				} else data.value = 0L;
				// The percent uses the same rounding as the wide layout, left-aligned just right
				// of the centre line while the change sits right-aligned left of it.
				data.draw(canvas, infoRect.left + infoRect.width()/2 + 5, valueY, Paint.Align.LEFT);
				
				if (displayMode2 == 0 || displayMode2 == 1 || displayMode2 == 2) {				
					float x = infoRect.left + infoRect.width()/2 - 10;
					float lineY = valueY - paint.ascent() + yOffset;
					data.column = 5;
					data.value = cur.startTime;
					CommonUtil.drawTextWithAlign(canvas, "成交:", x, lineY, Paint.Align.RIGHT, CommonUtil.labelColor, data.style, paint);
					
					data.draw(canvas, 5.0F + x, lineY, Paint.Align.LEFT);
					float rowY = lineY - paint.ascent() + yOffset;
					
					data.column = 5;
					CommonUtil.drawTextWithAlign(canvas, "总手:", x, rowY, Paint.Align.RIGHT, CommonUtil.labelColor, 13.0F, paint);
					data.value = dataModel.volume.toLong();
					data.draw(canvas, 5.0F + x, rowY, Paint.Align.LEFT);
					
					if (displayMode2 != 1) {											
						float avgY = rowY - paint.ascent() + yOffset;
						data.column = 39;	
						CommonUtil.drawTextWithAlign(canvas, "均价:", x, avgY, Paint.Align.RIGHT, CommonUtil.labelColor, 13.0F, paint);
					
						data.value = cur.endRow;
						data.draw(canvas, 5.0F + x, avgY, Paint.Align.LEFT);
						
						rowY = avgY - paint.ascent() + yOffset;
						CommonUtil.drawTextWithAlign(canvas, "时间:", x, rowY, Paint.Align.RIGHT, CommonUtil.labelColor, 13.0F, paint);					
					
						// The time row uses getLabel on the key's last four digits.
						CommonUtil.drawTextWithAlign(canvas, getLabel(cur.key % 10000), x + 5.0F, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					}
					
					if (showLabels) {
						float flowY = rowY - paint.ascent() + yOffset;						
						CommonUtil.drawTextWithAlign(canvas, "净流:", x, flowY, Paint.Align.RIGHT, CommonUtil.netFlowLabelColor, 13.0F, paint);
						data.column = -105;
						data.value = cur.endTime;
						data.draw(canvas, 5.0F + x, flowY, Paint.Align.LEFT);
					}
										
				}
			}
		}		
	}
	
	/**
	 * Chooses the time labels and their x positions by market kind. The two tested market kinds
	 * and the compact layout outside screen mode 1 get start, break and end labels; the default
	 * wide layout adds quarter marks. Positions are interpolated between minValue and maxValue,
	 * and the first label is left-aligned and the last right-aligned so neither runs past the
	 * plot.
	 */
	private void drawTimeLabels(Canvas canvas) {
		int i = 0;
		float positions[];
		String labels[];

		paint.setTextSize(13.0F);
		paint.setColor(CommonUtil.axisTextColor);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		float center = (minValue + maxValue) / 2.0F;
		float labelY = offsetY - 1.0F - paint.ascent();
		boolean shareMarket = StockData.isShareMarket(dataModel.code);
		boolean fundCode = StockData.isFundCode(dataModel.code);
		if (shareMarket) {
			if (StockData.marketVersion == 1) {
				positions = new float[]{minValue, center, maxValue};
				labels = new String[]{"9:30", "12:00 13:30", "16:00"};
			} else if (StockData.marketVersion == 2) {
				// For marketVersion 2 the break label sits 5/11 of the width from the left, and
				// for other versions at 5/8. Example: minValue 50 and maxValue 490 give 250 here
				// and 325 for the 5/8 case.
				positions = new float[]{minValue, 6.0F * minValue / 11.0F + 5.0F * maxValue / 11.0F, maxValue};
				labels = new String[]{"9:30", "12:00 13:00", "16:00"};
			} else {
				positions = new float[]{minValue, minValue * 3.0F / 8.0F + 5.0F * maxValue / 8.0F, maxValue};
				labels = new String[]{"10:00", "12:30 14:30", "16:00"};
			}
		} else if (fundCode) {
			positions = new float[]{minValue, center, maxValue};
			labels = new String[]{"9:15", "11:30 13:00", "15:15"};
		} else if (displayMode2 == 1 && CStock.instance.getScreenMode() != 1) {
			positions = new float[]{minValue, center, maxValue};
			labels = new String[]{"9:30", "11:30 13:00", "15:00"};
		} else {
			positions = new float[]{minValue, (minValue * 3.0F + maxValue) / 4.0F, center, (minValue + maxValue * 3.0F) / 4.0F, maxValue};
			labels = new String[]{"9:30", "10:30", "11:30 13:00", "14:00", "15:00"};
		}
		
		int count = positions.length;
		for (; i < count; i++) {
			if (labels[i] == null) continue;
			if (i == 0) {
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(labels[i], positions[i], labelY, paint);
			} else if (i == count - 1) {
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(labels[i], positions[i], labelY, paint);
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(labels[i], positions[i], labelY, paint);
			}
		}		
	}
	
	/**
	 * Clears the points, releases both child blocks and drops the references. Because copyFrom may
	 * share dataList with another block, removeAllElements empties that block's list too.
	 */
	@Override
	public final void release() {
		super.release();
		if (dataList != null)
			dataList.removeAllElements();
		if (flipperBlock != null)
			flipperBlock.release();
		flipperBlock = null;
		if (quoteBlock != null) quoteBlock.release();
		quoteBlock = null;
	}
	
	@Override
	public final View getParentView() {
		return findView(R.id.right_pane);
	}
	
	/**
	 * Builds the rectangles and pixel bands from the current size, padding, screen mode and
	 * displayMode2. labelWidth becomes the height of one 13-pixel text line. originValue, the
	 * header height, is four such lines plus spacing, at least one double-size line plus a label
	 * line, and at least textAscent. The header goes above the plot with a quote column on the
	 * right (wide), full width above (compact, screen mode 1), or in a left column of defaultWidth
	 * (compact otherwise).
	 */
	@Override
	protected final void layoutItems() {
		
		paint.setTextSize(13.0F);
		labelWidth = (int)(paint.getFontMetrics().bottom - paint.getFontMetrics().top);
		paint.setTextSize(CommonUtil.fontSize * 2);
		int h = (int)(paint.getFontMetrics().bottom - paint.getFontMetrics().top + labelWidth);
		originValue = getPaddingTop() + labelWidth * 4.0F + CommonUtil.spacing;
		if (originValue < h) originValue = h;
		// Either raises the header to textAscent or, when the header is already taller, resets
		// textAscent to half the header height.
		if (originValue < textAscent) originValue = textAscent;
		else textAscent = originValue / 2.0F;
				
		if (CStock.instance.getScreenMode() == 1) {
			if (displayMode2 == 1) {
				int left = getPaddingLeft();
				int rw = getWidth() + left - 1;
				int top = getPaddingTop() + 1;
				int bottom = (int)originValue + top + 1;		
				infoRect.set(left, top, rw, bottom);
		
				top = infoRect.bottom + 1;
				bottom = getHeight() + top - getPaddingBottom() - infoRect.height() - (int)labelWidth - 1; 
				drawRect.set(left, top, rw, bottom);
			} else {
				int left = getPaddingLeft();
				int rw = getWidth() + left - 1 - labelWidth2;
				int top = getPaddingTop() + 1;
				int bottom = (int)originValue + top + 1;		
				infoRect.set(left, top, rw, bottom);
		
				// bottom is reused as a temporary for the right edge. The quote column covers the
				// last labelWidth2 pixels of the width, from just below the header to the bottom
				// padding.
				bottom = getPaddingLeft() + getWidth() - 1;
				rw = bottom;
				top = infoRect.bottom + 2;
				left = getPaddingLeft() + getWidth() - labelWidth2;				
				bottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;	
				quoteRect.set(left, top, rw, bottom);
				
				left = getPaddingLeft();
				top = infoRect.bottom + 1;
				// The plot ends one pixel left of the quote column and leaves one label line at
				// the bottom, where drawTimeLabels writes below offsetY.
				rw = quoteRect.left - 1;
				bottom = getPaddingTop() + getHeight() - getPaddingBottom() - (int)labelWidth;
				drawRect.set(left, top, rw, bottom);
			}
		} else {
			if (displayMode2 == 1) {
				int left = getPaddingLeft();
				int rw = defaultWidth - 1;
				int top = getPaddingTop() + 1;
				int bottom = getHeight() + top - getPaddingBottom() - (int)labelWidth - 1;		
				infoRect.set(left, top, rw, bottom);
		
				top = getPaddingTop() + 1;
				left = rw;
				rw = getWidth() + rw - defaultWidth - 1; 
				drawRect.set(left, top, rw, bottom);
			} else {
				int left = getPaddingLeft();
				// Outside screen mode 1 the header in the wide layout stops 50 pixels short of the
				// right edge rather than labelWidth2.
				int rw = getWidth() + left - 1 - 50;
				int top = getPaddingTop() + 1;
				int bottom = (int)originValue + top + 1;		
				infoRect.set(left, top, rw, bottom);
		
				bottom = getPaddingLeft() + getWidth() - 1;
				rw = bottom;
				top = infoRect.bottom + 2;
				left = getPaddingLeft() + getWidth() - labelWidth2;				
				bottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;	
				quoteRect.set(left, top, rw, bottom);
				
				left = getPaddingLeft();
				top = infoRect.bottom + 1;
				rw = quoteRect.left - 1;
				bottom = getPaddingTop() + getHeight() - getPaddingBottom() - (int)labelWidth - 2;
				drawRect.set(left, top, rw, bottom);
			}
		}	
		// chartTop and offsetY are the plot's top and bottom pixel rows. lowPrice and highPrice
		// set below are the top and bottom pixel rows of the price band, not prices.
		chartTop = drawRect.top;
		offsetY = drawRect.bottom;
				
		// Without labels there is no fund band, and itemStart and labelBottom keep their old
		// values. Wide layout: price takes the top two thirds and volume the rest; chartTop 100
		// and offsetY 400 give price 101..299 and volume 301..400. In the compact layout price
		// fills the plot, and the volume band (offsetY + 1 to offsetY) is empty, which
		// drawForeground detects with maxRange > minRange.
		if (!showLabels) {
			float x;
			if (displayMode2 != 1) {
				x = (chartTop + offsetY * 2.0F) / 3.0F;
			} else {
				x = offsetY;
			}
			lowPrice = chartTop + 1;			
			highPrice = x -1;
			minRange = x + 1;
			maxRange = offsetY;
		} else {			
			// With labels the height minus one label row is cut into eighths: 4 for price and 2
			// for volume, and the rest below itemStart for the fund lines. In mode 1, price takes
			// 6 and the volume band is empty (minRange == maxRange).
			float m = (offsetY - chartTop - labelWidth) / 8;						
			if (displayMode2 != 1) {
				lowPrice = chartTop + 1;				
				highPrice = chartTop + m * 4 -1;
				minRange = highPrice + 1;
				maxRange = m * 2 + minRange - 1;
			} else {
				lowPrice = chartTop + 1;				
				highPrice = m * 6 + chartTop - 1;
				minRange = highPrice + 1;
				maxRange = minRange;
			} 
			
			// Example: chartTop 100, offsetY 420 and labelWidth 20 give m = 37.5, price 101..249,
			// volume 250..324, itemStart 345 and labelBottom 420. The label line between 324 and
			// 345 holds the fund summary text.
			itemStart = (int)(maxRange + labelWidth + 1);
			labelBottom = (int)offsetY;
		}
	}
	
	@Override
	protected final int getItemCount() {
		return dataList.size();
	}
	
	/**
	 * Also clears the flipper's state so the history tabs reset together with this chart.
	 */
	@Override
	public final void clearState() {
		super.clearState();
		if (flipperBlock != null)
			flipperBlock.clearState();
	}
	
	/**
	 * Draws every point from left to right. Each series is a segment from the previous point's x
	 * and y (kept in lastX, lastPrice, lastAvg, lastFlow and nLastX) to the current one, so the
	 * first point draws a zero-length segment. Nothing is plotted until dataModel.last is
	 * positive. Afterwards it draws the time labels, the selection overlay and, in the wide
	 * layout, the quote rows in quoteRect.
	 */
	@Override
	protected final void drawContent(Canvas canvas) {
		
		super.drawContent(canvas);
		paint.setStyle(Paint.Style.STROKE);
				
		// The back icon is drawn at the top right of the header, centred between a quarter and
		// three quarters of its height, only when the right column is at least 5 pixels wide.
		// onPressDown hit-tests a region of about the same place.
		if (displayMode2 != 1) {			
			float quoteX1 = getRight() - labelWidth2;
			float quoteY1 = originValue / 4;
			float quoteX2 = getRight() - 5;
			float quoteY2 = originValue * 3 / 4; 
			if (quoteX2 - quoteX1 >= 5) {
				Bitmap img = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_cur_back);
				float imgX = quoteX2 - 2 - img.getWidth();
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawBitmap(img, imgX , quoteY1 + (quoteY2 - quoteY1 - img.getHeight())/2, paint);
			}
		}
		
		float lastPrice = 0, lastAvg = 0, lastFlow = 0;
		float[] nLastX = new float[4];
		int preClose = 0;
		int count = dataList.size();
		paint.setAntiAlias(false);
		
		// Net flow uses its own anti-aliased paint with a 2.5-pixel stroke. The shared paint is
		// re-coloured for each series and has anti-aliasing off.
		Paint oc = new Paint(Paint.ANTI_ALIAS_FLAG);
		oc.setStrokeWidth((float)2.5);
		
		float lastX = 0;
		for (int i = 0; i < count && dataModel != null && dataModel.last > 0; i++) {
			float x = indexToValue(i);
			if (i == 0) lastX = x;
			
			PicCurState cur = (PicCurState)(dataList.elementAt(i));
			
			//绘制差额数据
			if (showDiff != 0 && cur.rowCount != 0 && displayMode2 != 1) {
				if (cur.rowCount >= 0) paint.setColor(CommonUtil.colorRed);
				else paint.setColor(CommonUtil.colorGreen);

				// Maps diff in [-10000, 10000] linearly from highPrice to lowPrice, measured from
				// the band's middle. Example: lowPrice 0, highPrice 200, diff 5000 gives 50, half
				// way from the centre to the top.
				int diff = cur.rowCount;
				float ld = (int)(((long)lowPrice * (diff + 10000) + (long)highPrice * (10000 - diff)) / 20000L);
				canvas.drawLine(x, (lowPrice + highPrice)/2, x, ld, paint);
			}
			
			//绘制均价线									
			float avgY;
			// The compact layout draws no average line; avgY just carries the previous value
			// forward so lastAvg stays defined.
			if (displayMode2 != 1) {
				paint.setColor(CommonUtil.avgLineColor);
				avgY = indexToPrice(cur.endRow);
				canvas.drawLine(lastX, (i == 0) ? avgY : lastAvg, x, avgY, paint);
			} else {
				avgY = lastAvg;
			}
			
			//绘制价格线										
			paint.setColor(CommonUtil.priceLineColor);
			float priceY = indexToPrice(cur.startRow);
			canvas.drawLine(lastX, (i == 0) ? priceY : lastPrice, x, priceY, paint);
			
			// Compact layout: the strip between the previous and current x is filled from the
			// price down to offsetY. The gradient of four translucent colours runs from y 0 to two
			// thirds of viewWidth.
			if (displayMode2 == 1) {
				float[] pos = new float[]{ 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
				        0.0f, 0.0f };
				int[] colorsBul = new int[]{0x60F9F9F9, 0x60D9D9D9, 0x60D9D919, 0x60050001};
				Paint drawLine = new Paint( ); 
				float shadeBottom = this.offsetY;
				float shadeTop = viewWidth * 2 / 3;
				Shader lgBul = new LinearGradient(0.0F, 0.0F, 1.0F, shadeTop, colorsBul, null, Shader.TileMode.CLAMP); 
				drawLine.setShader(lgBul);
				canvas.drawRect(lastX, priceY, x, shadeBottom, drawLine);
			}
				
			//成交量数据					
			if (cur.startTime > 0 && displayMode2 != 1) {
				if (i == 0) preClose = tickValues[2];
				if (cur.startRow >= preClose)
					paint.setColor(CommonUtil.colorRed);
				else
					paint.setColor(CommonUtil.colorGreen);
				float volY = timeToValue(cur.startTime);				
				canvas.drawLine(x, maxRange, x, volY, paint);
			}
			// preClose is updated for every point, including points without volume, so each bar
			// compares with the point directly before it.
			preClose = cur.startRow;				
			
			//游资数据
			float flowY;
			// Net flow is scaled against minValues[0] into half the price band around its centre,
			// positive upward and negative downward, clamped to that half-height. A zero maximum
			// pins it to the centre. Example: lowPrice 0, highPrice 200, maximum 1000 and flow 500
			// give ns 50 and y 50.
			if (showLabels) {
				oc.setColor(CommonUtil.netFlowLineColor);
				long lm = cur.endTime;
				long km = minValues[0];
				if (km == 0) flowY = highPrice / 2 + lowPrice / 2;
				else {
					float ns = (int)((highPrice - lowPrice) / 2 * CommonUtil.abs(lm) / km);
					if (ns < 0) ns = 0;
					else if (ns > ((highPrice - lowPrice)/2)) ns = ((highPrice - lowPrice)/2);
					if (lm < 0) {
						flowY = highPrice / 2 + lowPrice / 2 + ns;
					} else {
						flowY = highPrice / 2 + lowPrice / 2 - ns;
					}
				}
				
				canvas.drawLine(lastX, (i == 0) ? flowY : lastFlow, x, flowY, oc);
				
				//四项单独数据
				for (int j = 0; j < 4; j++) {
					paint.setColor(CommonUtil.fundColors[j]);
					long value = cur.bits[j];
					long max = minDValues[0];
					int nx;
					if (max == 0) nx = labelBottom / 2 + itemStart / 2;
					else {
						int ns = (int)((labelBottom - itemStart) / 2 * CommonUtil.abs(value) / max);
						if (ns < 0) ns = 0;					
						else if (ns > (labelBottom - itemStart) / 2) ns = (labelBottom - itemStart) / 2;
						nx = value < 0 ? ns + (labelBottom / 2 + itemStart / 2) : labelBottom / 2 + itemStart / 2 - ns;
					}
					float np = nx;				
					if (i == 0) nLastX[j] = np;
					
					canvas.drawLine(lastX, nLastX[j], x, np, paint);
					nLastX[j] = np;	
				}
			} else {
				flowY = lastFlow;
			}
						
			// Points that readData linked to a StockItem get a marker at their x.
			if (cur.dataSet != null) {				
				float markerTop = this.chartTop;
				drawMarker(canvas, x);
			}			
			lastFlow = flowY;
			lastAvg = avgY;
			lastPrice = priceY;
			lastX = x;
		}
		
		drawTimeLabels(canvas);
		drawOverlay(canvas);		
		// In the wide layout, once quoteBlock has a dataModel, its rows fill the right column up
		// to 3 pixels short of the column's edge.
		if (displayMode2 != 1) {
			float quoteY1 = quoteRect.top - 0.5f;
			if (quoteBlock != null && quoteBlock.dataModel != null) {
				quoteBlock.drawRows(canvas, quoteRect.left, quoteY1, quoteRect.right - 3, quoteRect.bottom);
				float[] weight = new float[]{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
				int[] colors = null;
				if (quoteStyle == 1) 
					colors = new int[]{0xee121212, 0xee111111};
				else 
					colors = new int[]{0xee111111, 0xee121212, 0xee111111};
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(CommonUtil.fontSize);
				if (quoteStyle == 2) {
					colors = new int[]{0xee121212, 0xee111111};
				} else {
					colors = new int[]{0xee111111, 0xee121212, 0xee111111};
				}
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(CommonUtil.fontSize);
			}
		}		
	}
	
	/**
	 * After the base class takes the new data, the flipper gets its own StockData holding only
	 * code and name, and quoteBlock is created on first use with extraInfo pointing back here.
	 * Both are then retargeted to the new code.
	 */
	@Override
	public final void setDataModel(StockData newData) {
		super.setDataModel(newData);
		if (newData != null) {
			if (flipperBlock == null) flipperBlock = (CBlockFlipper)findView(R.id.historys);
			if (flipperBlock != null) {
				flipperBlock.setDataModel(new StockData(newData.code, newData.name));
				flipperBlock.parentBlock = this;
			}
			if (quoteBlock == null) {
				quoteBlock = new CBlockQuote(this.getContext());
				quoteBlock.extraInfo = this;
			}
			if (quoteBlock != null) quoteBlock.setDataType(newData.code);
		}
	}
	
	/**
	 * Binds this chart to the block that opened it and resets it to a live chart with chartWidth
	 * 240 and displayMode2 2. The column widths follow from displayMode2. onDataChanged then
	 * empties dataList and clears showDiff, so old points never mix with the new source.
	 */
	public final void setSourceBlock(CBlock block, boolean showLabels) {
		parentBlock = block;		
		sourceBlock = block;
		this.showLabels = showLabels;
		isHistory = false;
		chartWidth = 240;
		displayMode2 = 2;
		if (displayMode2 != 1) {
			defaultWidth = 250 + 10;
			labelWidth2 = 210;
		} else {
			defaultWidth = 120; 
			labelWidth2 = 0;
		}		
		onDataChanged();
	}
	
	/**
	 * Writes a fixed header in this order: code, the lineStyle and displayMode bytes, high, low,
	 * packed volume and turnover, net flow cut to int, and the point count as a short. Any stream
	 * error is swallowed and can leave a partial header.
	 */
	@Override
	public final void writeData(DataOutputStream os) {
		try {
			os.writeInt(dataModel.code);
			os.writeByte(lineStyle);			
			os.writeByte(displayMode);
			os.writeInt(dataModel.high);	
			os.writeInt(dataModel.low);
			os.writeInt(dataModel.volume.getPacked());
			os.writeInt(dataModel.turnover.getPacked());
			os.writeInt((int)dataModel.netFlow);
			os.writeShort((short)dataList.size());						
		} catch (Exception e) {}
	}
	
	/**
	 * A tap inside the back-icon region (from getRight minus the icon width, labelWidth2 wide,
	 * between a quarter and 13/16 of the header height) acts like the OK key. Any other tap looks
	 * for a news marker near the tapped point and passes the result, possibly null, to
	 * showNewsDialog.
	 */
	@Override
	protected final boolean onPressDown(float x, float y) {
		StockItem item = null;
		Bitmap img = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_cur_back);
		float quoteX1 = getRight() - img.getWidth();
		if (x > quoteX1 && x < labelWidth2 + quoteX1 &&
				y > originValue/4 && y < originValue * 13 / 16) {
			float quoteX2 = labelWidth2 + quoteX1;
			if (x > quoteX1 && x < quoteX2)
				onKeyDown(CommonUtil.keyOk, null);
			return true;
		}
		// Searches outward from the tapped index up to two points each way, testing i + j before i
		// - j at each distance. Example: a tap at index 10 with markers on 8 and 12 checks 10, 11,
		// 9, 12 and picks 12. An index outside the list leaves item null.
		int i = (int)xToIndex(x) + startIndex;
		search: {
			if (dataList != null && i < dataList.size()) {
				if (i >= 0) {
					// 在点击位置附近查找带有信息地雷的数据点
					for (int j = 0; j < 3; j++) {
						if (i + j < dataList.size()) {
							PicCurState cur = (PicCurState)(dataList.elementAt(i + j));				
							if (cur.dataSet != null) {
								item = cur.dataSet;
								break search;
							}
						}
						if (i - j >= 0) {
							PicCurState cur = (PicCurState)(dataList.elementAt(i - j));			
							if (cur.dataSet != null) {
								item = cur.dataSet;					
								break search;
							}
						}
					}
					item = null;
				} else item = null;
			}
		}
		return showNewsDialog(item);
	}
	
	/**
	 * Copies state from another chart of the same class. setSourceBlock runs first, and its
	 * onDataChanged clears this block's own list before dataList is switched to the source's
	 * Vector. In the reverse order the clear would wipe the shared list. displayMode2 is copied
	 * after setSourceBlock forced it to 2, and the widths are then recomputed from the copied
	 * mode.
	 */
	@Override
	public final boolean copyFrom(CBlock block) {
		if (!(block instanceof CBlockPicCur))
			return false;
		if (super.copyFrom(block)) {
			setSourceBlock(block.parentBlock, ((CBlockPicCur)block).showLabels);
			dataList = ((CBlockPicCur)block).dataList;
			selectedItem = ((CBlockPicCur)block).selectedItem;
			displayMode2 = ((CBlockPicCur)block).displayMode2;
			if (flipperBlock == null) flipperBlock = (CBlockFlipper)findView(R.id.historys);
			if (flipperBlock != null) {
				flipperBlock.initTabs();		
				flipperBlock.refreshOnFlag(false);
				flipperBlock.parentBlock = this;
				flipperBlock.copyFrom((CBlock)((CBlockPicCur)block).flipperBlock);
			}
			
			if (displayMode2 != 1) {
				defaultWidth = 250 + 10;
				labelWidth2 = 210;
			} else {
				defaultWidth = 120; 
				labelWidth2 = 0;
			}
			return true;
		}
		return false;
	}	
	
	@Override
	public final boolean readData(DataInputStream is, NetworkThread networkThread) {
		
		try {
			// A reply for another code is ignored apart from the refresh task posted at the end.
			if (is.readInt() == dataModel.code) {
				byte flag = is.readByte();
				// Flag bits used: 0x04 a data section follows; 0x08 it starts with prevClose and
				// name; 0x20 a block reference follows; 0x40 there is no detail section. 0x10
				// stops the request with displayMode 0; otherwise displayMode is 1, and 0x02 marks
				// the request pending.
				if (flag != 0) {
					if ((flag & 0x04) != 0) {
						if ((flag & 0x08) != 0) {
							lineStyle = 0;
							dataModel.prevClose = is.readInt();
							dataModel.name = CommonUtil.readString(is);
							CommonUtil.pushHistory(dataModel.code, dataModel.name);
						}
						
						int blockCount = 0;
						if ((flag & 0x20) != 0) {
							int pakgno = is.readInt();
							long pakgpos = is.readLong();
							
							// A block reference is kept only when both of its numbers are
							// non-zero; it then replaces dataModel.blocks with a single entry.
							if (dataModel != null && pakgpos != 0 && pakgno != 0) {
								dataModel.blocks = new StockItem[1];
								dataModel.blocks[0] = new StockItem(dataModel.code, pakgpos, pakgno, "", "");
								blockCount = 1;
							}
						}
						
						if ((flag & 0x40) != 0) {
							noDetail = true;
						} else {
							noDetail = false;
						}
						
						// The rest is bit-packed and must be read in this order: precision bit,
						// optional high, optional low, an optional volume and turnover pair, point
						// count, diff bit, then for each point a time delta, two price deltas,
						// packed volume and, when the diff bit is set, a diff value.
						BitReader r = new BitReader(is);
						byte N = (byte)r.readBits(1, true);
						if (N == 0) dataModel.precision = 1;
						else dataModel.precision = 10;
						// Prices travel divided by precision. Example: prevClose 1230 with
						// precision 10 gives base 123; a decoded high of 125 is stored as 1250.
						int basePrice = dataModel.prevClose / dataModel.precision;
						int m;
						N = (byte)r.readBits(1, true);
						if (N == 1) {
							m = r.readValue(BitReader.LIMIT_LOW, new Integer(basePrice), false);
							dataModel.high = m * dataModel.precision;
						}
						N = (byte)r.readBits(1, true);
						if (N == 1) {				
							m = r.readValue(BitReader.LIMIT_LOW, new Integer(basePrice), false);
							dataModel.low = m * dataModel.precision;
						}
						N = (byte)r.readBits(1, true);
						if (N == 1) {
							dataModel.volume = r.readDecimal(BitReader.VOLUME_PACKED, dataModel.volume);
							dataModel.turnover = r.readDecimal(BitReader.AMOUNT_PACKED, dataModel.turnover);
						}
						int count = r.readValue(BitReader.ITEM_COUNT, null, false);
						showDiff = (byte)r.readBits(1, true);			
						
						PackedDecimal pv;			
						int diff = 0;
						int pn = 0;			
						int sn = 0;
						short time = 0;						
						// Fields are delta-coded. The key accumulates hh:mm deltas from 0 through
						// addTimeHhmm. The first price uses the open-delta code and the first
						// average is relative to it; later values are relative to their own
						// previous value. Both are scaled back by precision.
						for (int i = 0; i < count; i++) {
							PicCurState cur = new PicCurState(this);				
							m = r.readValue(BitReader.TIME_DELTA, null, false);
							cur.key = CommonUtil.addTimeHhmm(time, (short)m);
							time = cur.key;
							
							if (i == 0) {
								sn = r.readValue(BitReader.PRICE_OPEN_DELTA, null, false);
								pn = r.readValue(BitReader.PRICE_DELTA, new Integer(sn), false);
							} else {
								sn = r.readValue(BitReader.PRICE_DELTA, new Integer(sn), false);
								pn = r.readValue(BitReader.PRICE_DELTA, new Integer(pn), false);
							}
							
							cur.startRow = dataModel.precision * sn;
							cur.endRow = dataModel.precision * pn;
							
							pv = r.readDecimal(BitReader.MINUTE_PACKED, null);
							cur.startTime = pv.toLong();
							if (showDiff != 0) {
								// The first diff is read on its own, and each later one relative
								// to the previous diff.
								if (i == 0) cur.rowCount = r.readValue(BitReader.DIFF_FIRST, null, false);
								else cur.rowCount = r.readValue(BitReader.DIFF_NEXT, new Integer(diff), false);
								diff = cur.rowCount;
							}
							// indexOf relies on PicCurState's equals. A match is replaced in place
							// by the new object; anything else is appended at the end.
							int p = dataList.indexOf(cur);
							if (p >= 0) {
								dataList.setElementAt(cur, p);
							} else
								dataList.addElement(cur);				
						}
						
						// Attaches the block reference to points. A point takes the first block
						// whose number equals its key, the first point also takes blocks numbered
						// before it, and the last point those after it, so a number outside the
						// range still lands on an edge point.
						if (blockCount > 0) {				
							int max = dataList.size();
							for (int i = 0; i < max; i++) {
								PicCurState cur = (PicCurState)(dataList.elementAt(i));
								if (dataModel.blocks != null)
									for (int j = 0; j < dataModel.blocks.length; j++) {
										StockItem item = dataModel.blocks[j];
										if (item.number == cur.key || (i == 0 && item.number < cur.key)
												|| (i == max - 1 && item.number > cur.key)) {
											cur.dataSet = item;
											break;
										}
									}
							}
						}
						
						// The detail section has its own count and its own time accumulator
						// starting from 0. It carries net flow in endTime and the four fund series
						// in bits.
						if (!noDetail) {
							PackedDecimal pColVol = new PackedDecimal(); 				
							PackedDecimal pv2[] = new PackedDecimal[4];
							new PackedDecimal();
							count = r.readValue(BitReader.ITEM_COUNT, null, false);
							short detailTime = 0;
							
							for (int i = 0; i < count; i++) {
								PicCurState d = new PicCurState(this);
								m = r.readValue(BitReader.TIME_DELTA, null, false);
								d.key = CommonUtil.addTimeHhmm(detailTime, (short)m);
								detailTime = d.key;
								
								new PackedDecimal();
								// Net flow is absolute for the first detail point and a delta from
								// the previous value afterwards.
								if (i == 0) pColVol = r.readDecimal(BitReader.AMOUNT_PACKED, null);
								else pColVol = r.readDecimal(BitReader.PACKED_DELTA, pColVol);
								d.endTime = pColVol.toLong();
								
								// Each fund series keeps its own running base in pv2[j]: the first
								// point reads an absolute amount, and later points read a delta
								// from that series' previous value.
								for (int j = 0; j < 4; j++) {
									new PackedDecimal();
									PackedDecimal pv1;
									if (i == 0) {
										pv1 = r.readDecimal(BitReader.AMOUNT_PACKED, null);
										pv2[j] = new PackedDecimal();
									} else
										pv1 = r.readDecimal(BitReader.PACKED_DELTA, pv2[j]);
									d.bits[j] = pv1.toLong();
									pv2[j] = pv1;					
								}			
								// A matching point receives only endTime and bits and keeps its
								// prices. Detail points with no match are appended as points of
								// their own.
								int p = dataList.indexOf(d);
								if (p >= 0) {
									PicCurState ccur = (PicCurState)dataList.elementAt(p);
									ccur.endTime = d.endTime;
									for (int w = 0; w < 4; w++) {
										ccur.bits[w] = d.bits[w]; 
									}
								} else {
									dataList.addElement(d);
								}
							}			
						} else if (showLabels && dataModel.enabled && loadCount[0] < maxLoadCount[0]) {
							loadCount[0]++;
							handler.post(new PicCurLoadTask(this));
						}	
						computeRanges();
					}
					if ((flag & 0x10) != 0) {
						displayMode = 0;
						request.stopped = true;
					} else {
						displayMode = 1;
						if ((flag & 0x02) != 0) request.pending = true;
						// lastElement throws NoSuchElementException on an empty list. The outer
						// catch then skips the remaining steps, including cancelled = true.
						PicCurState cur = (PicCurState)dataList.lastElement();
						if (cur != null) {
							// The last point becomes the paging position and also supplies
							// dataModel.last and netFlow, which the header and drawContent read.
							pageIndex = cur.key;
							dataModel.last = cur.startRow;
							dataModel.netFlow = cur.endTime;
						}
					}
				}
				// Set once a reply for this code has been parsed; loadData shows the progress
				// dialog only while this is false.
				cancelled = true;
			}
		} catch (Exception e) {
		}
		
		// Redraw is posted on the handler whatever happened above, and the method reports the
		// reply as consumed in every case.
		handler.post(new PicCurRefreshTask(this));
		return true;
	}
	
	@Override
	public final void onApply() {
		invalidate();
	}
	
	/**
	 * After base setup, clears the sub-title bar, installs the long-click listener and readies the
	 * flipper's tabs with its default block. It links quoteBlock to this block and updates its
	 * metrics. If a code is already set, setDataModel runs again so the children target it.
	 */
	@Override
	public final void init() {
		super.init();
		subTitleBar = (CSubTitleBar)findView(R.id.sub_bar);
		if (subTitleBar != null) {
			subTitleBar.clear();
		}
				
		this.setOnLongClickListener(new PicCurLongClickListener(this));
		
		flipperBlock = (CBlockFlipper)findView(R.id.historys);
		if (flipperBlock != null) {
			flipperBlock.initTabs();		
			flipperBlock.refreshOnFlag(false);		
			flipperBlock.parentBlock = this;
			flipperBlock.showDefaultBlock();
		}
		if (quoteBlock == null) {
			quoteBlock = new CBlockQuote(this.getContext());
			quoteBlock.extraInfo = this;
		}
		if (quoteBlock != null) {
			quoteBlock.setBlock(this);
			quoteBlock.updateMetrics();
		}
		if (dataModel != null && dataModel.code != 0) {			
			setDataModel(dataModel);				
		}		
	}
	
	/**
	 * For a selected point, draws a vertical line through each band and a tooltip box. The box
	 * lists time, price, average, change percent and volume, plus diff and net flow when they are
	 * present, as a label line followed by a right-aligned value line.
	 */
	@Override
	protected final void drawOverlay(Canvas canvas) {
		
		int count = dataList.size();		
		if (selectedItem >= 0 && selectedItem < count) {
			PicCurState cur = (PicCurState)(dataList.elementAt(selectedItem));		
			float position = indexToValue(selectedItem);
			paint.setColor(CommonUtil.labelColor);
			paint.setAntiAlias(false);
			canvas.drawLine(position, lowPrice, position, highPrice, paint);
			canvas.drawLine(position, minRange, position, maxRange, paint);
			canvas.drawLine(position, itemStart, position, labelBottom, paint);
			
			position = minValue;
			int indexCount = 5;
			if (showDiff != 0 && displayMode2 != 1) indexCount += 1;
			if (showLabels) indexCount += 1;
			
			int increment = 24;
			float xOffset1 = minValue - drawRect.left + increment;
			float yOffset1;
			
			// The box is minValue - drawRect.left + 24 pixels wide. It sits against the right edge
			// for selections below index 120 and at minValue from index 120 on.
			if (selectedItem < 120) 
				position = drawRect.right - xOffset1 - 1;
			else
				position = minValue;
			
			yOffset1 = 1 + lowPrice;
			
			int defaultSize;
			if (displayMode2 == 1) {
				defaultSize = 12;
			} else {
				defaultSize = 13;
			}
			paint.setTextSize(defaultSize);
			// XOR with 0x3f000000 flips the low six alpha bits. An opaque colour such as
			// 0xFF202020 becomes 0xC0202020, which is translucent.
			int color = CommonUtil.panelColor ^ 0x3f000000;
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			// Each row takes two text lines, label and value, so the height is 2 * text height *
			// rows. There are 5 rows, plus one for diff and one for net flow.
			RectF r = new RectF(position, yOffset1 - 1, position + xOffset1, yOffset1 - 1 + 2 * (-paint.ascent())*indexCount);
			canvas.drawRoundRect(r, (float)5.0, (float)5.0, paint);
			
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(CommonUtil.labelColor ^ 0x3f000000);
			r = new RectF(position + 1, yOffset1,position + xOffset1 - 1, yOffset1 + (2 * (-paint.ascent()))*indexCount);
			canvas.drawRoundRect(r, (float)5.0, (float)5.0, paint);	
			
			yOffset1 = yOffset1 - (paint.ascent() - 6);
			
			paint.setAntiAlias(true);
			CommonUtil.drawTextWithAlign(canvas, "时间", position + 2, yOffset1, Paint.Align.LEFT, CommonUtil.labelColor, defaultSize, paint);
			yOffset1 = yOffset1 - (1 + paint.ascent());			
			CommonUtil.drawTextWithAlign(canvas, getLabel(cur.key), position + xOffset1 - 1, yOffset1, Paint.Align.RIGHT, CommonUtil.labelColor, defaultSize, paint);
			
			yOffset1 = yOffset1 - (1 + paint.ascent());			
			QuoteCell data = new QuoteCell(paint);
			data.style = defaultSize;
			data.market = dataModel.code;
			data.limit = dataModel.prevClose;
			data.column = 0;
			CommonUtil.drawTextWithAlign(canvas, "价格", position + 2, yOffset1, Paint.Align.LEFT, CommonUtil.labelColor, defaultSize, paint);
			yOffset1 = yOffset1 - paint.ascent() + 1;
			data.value = cur.startRow;
			data.draw(canvas, position + xOffset1 - 1, yOffset1, Paint.Align.RIGHT);
					
			yOffset1 = yOffset1 - (1 + paint.ascent());			
			CommonUtil.drawTextWithAlign(canvas, "均价", position + 2, yOffset1, Paint.Align.LEFT, CommonUtil.labelColor, defaultSize, paint);
			yOffset1 = yOffset1 - (1 + paint.ascent());
			data.value = cur.endRow;
			data.draw(canvas, position + xOffset1 - 1, yOffset1, Paint.Align.RIGHT);		
			
			yOffset1 = yOffset1 - (1 + paint.ascent());			
			CommonUtil.drawTextWithAlign(canvas, "涨跌", position + 2, yOffset1, Paint.Align.LEFT, CommonUtil.labelColor, defaultSize, paint);
			yOffset1 = yOffset1 - (1 + paint.ascent());
			data.column = 42;
			// Unlike the header, this percent truncates toward zero: price 3002 on 3000 gives 6,
			// not 7.
			if (data.limit > 0)
				data.value = (int) ((cur.startRow - data.limit) * 10000L/data.limit);
			else data.value = 0;			
			data.draw(canvas, position + xOffset1 - 1, yOffset1, Paint.Align.RIGHT);			
						
			yOffset1 = yOffset1 - (1 + paint.ascent());			
			CommonUtil.drawTextWithAlign(canvas, "成交", position + 2, yOffset1, Paint.Align.LEFT, CommonUtil.labelColor, defaultSize, paint);
			yOffset1 = yOffset1 - (1 + paint.ascent());
			data.column = 5;
			data.value = cur.startTime;
			data.draw(canvas, position + xOffset1 - 1, yOffset1, Paint.Align.RIGHT);
			
			if (showDiff == 1 && displayMode2 != 1) {
				yOffset1 = yOffset1 - (1 + paint.ascent());			
				CommonUtil.drawTextWithAlign(canvas, "多空", position + 2, yOffset1, Paint.Align.LEFT, CommonUtil.labelColor, defaultSize, paint);
				yOffset1 = yOffset1 - (1 + paint.ascent());
				data.column = 1004;
				data.value = cur.rowCount;
				data.draw(canvas, position + xOffset1 - 1, yOffset1, Paint.Align.RIGHT);
			}
			
			//游资数据
			if (showLabels) {
				yOffset1 = yOffset1 - (1 + paint.ascent());			
				CommonUtil.drawTextWithAlign(canvas, "净流", position + 2, yOffset1, Paint.Align.LEFT, CommonUtil.labelColor, defaultSize, paint);
				yOffset1 = yOffset1 - (1 + paint.ascent());
				data.column = -105;
				data.value = cur.endTime;
				data.draw(canvas, position + xOffset1 - 1, yOffset1, Paint.Align.RIGHT);
			}
			
		}		
	}
	
	/**
	 * Acts only when BlockManager.currentBlock is a CBlockGoods and stock is non-null. Small-cap
	 * stocks always pass the sector over; others pass it only for a positive sectorType, or for
	 * -14 with a fixed name. That block then gets fresh StockData and loads, and the flipper,
	 * quoteBlock and the flipper's quoteL2Block are retargeted and requested.
	 */
	@Override
	protected final void updateCurrentBlock(StockData stock) {
		
		CBlock bk;
		
		bk = BlockManager.currentBlock;
		
		if (bk != null && stock != null && bk instanceof CBlockGoods) {
			if (stock.isSmallCap()) {
				((CBlockGoods)bk).sectorType = sectorType;
				((CBlockGoods)bk).sectorName = sectorName;
			} else {
				if (sectorType > 0) {
					((CBlockGoods)bk).sectorType = sectorType;
					((CBlockGoods)bk).sectorName = sectorName;
				} else if (sectorType == -14) {
					((CBlockGoods)bk).sectorType = sectorType;
					((CBlockGoods)bk).sectorName = "创业板";
				}
			}
			// Codes of the two tested market kinds turn the fund band off for this chart.
			boolean isHu = StockData.isFundCode(stock.code) || StockData.isShareMarket(stock.code);
			if (isHu && showLabels) showLabels = false;
				
		} else return;
		
		StockData newData = new StockData(stock.code, stock.name);
		bk.setDataModel(newData);
		bk.cancelled = false;
		bk.initMenuBar();
		bk.loadData();
		if (flipperBlock != null) {
			flipperBlock.setDataModel(new StockData(newData.code, newData.name));
			flipperBlock.requestData();
		}
		if (quoteBlock != null) {
			quoteBlock.setDataType(newData.code);
			quoteBlock.requestData();
		}
		if (flipperBlock != null && flipperBlock.quoteL2Block != null) {
			flipperBlock.quoteL2Block.setDataType(newData.code);
			flipperBlock.quoteL2Block.requestData();
		}
	}
	
	/**
	 * Opening as a submenu always starts without the fund band.
	 */
	@Override
	public final void openSubMenu(CBlock parent) {
		setSourceBlock(parent, false);
	}
	
	/**
	 * Draws everything above the series. It recomputes the ranges, draws the grid, the price,
	 * volume and fund axes with their tick labels, and the header (inline in screen mode 1,
	 * otherwise through drawQuoteInfo). It then draws the fund summary row for the selected or
	 * last point.
	 */
	@Override
	protected final void drawForeground(Canvas canvas) {
		
		float xOffset1, yOffset1, tx;
		
		computeRanges();
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		paint.setTextSize(13);
		paint.setAlpha(255);
		
		QuoteCell data = new QuoteCell(paint);
		data.style = 13;			
		data.market = dataModel.code;
		data.limit = dataModel.prevClose;
		Rect dr = this.drawRect;
		float startX = minValue - 1;
		xOffset1 = dr.left;
		float rightOffset = dr.right;		
				
		//画等轴
		paint.setColor(CommonUtil.gridColor);
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(dr, paint);			
		if (isHistory) {
			canvas.drawLine(xOffset1, lowPrice - 1, rightOffset - 1, lowPrice - 1, paint);
			canvas.drawLine(xOffset1, highPrice + 1, rightOffset - 1, highPrice + 1, paint);
		}
		// The price axis is the vertical line at minValue. The solid middle line is prevClose's
		// level, and the dashed quarter lines are drawn further down.
		canvas.drawLine(minValue, lowPrice, minValue, highPrice, paint);
		
		yOffset1 = (lowPrice + highPrice)/2;
		
		canvas.drawLine(minValue, yOffset1, rightOffset - 1, yOffset1, paint);//价格轴分割线
		
		// The volume separator and axis appear only when the volume band is not empty, which
		// excludes the compact layout without labels.
		if (maxRange > minRange) {
			canvas.drawLine(xOffset1, minRange - 1, rightOffset - 1, minRange - 1, paint);
			canvas.drawLine(minValue, minRange, minValue, maxRange, paint);
		}
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(13);
		//价格轴数据
		data.column = 2;
		// Price ticks are right-aligned at minValue - 1: tickValues[0] at the band's top, [4] at
		// its bottom, [2] on the middle line and [1]/[3] on the quarter lines. Subtracting ascent
		// / 2 centres a label on its line.
		data.value = tickValues[0];
		data.draw(canvas, startX, lowPrice - paint.ascent(), Paint.Align.RIGHT);
		data.value = tickValues[4];
		data.draw(canvas, startX, highPrice, Paint.Align.RIGHT);
		data.value = tickValues[2];
		data.draw(canvas, startX, yOffset1 - paint.ascent()/2, Paint.Align.RIGHT);
		
		yOffset1 = (3*lowPrice + highPrice)/4;
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		data.value = tickValues[1];
		data.draw(canvas, startX, yOffset1 - paint.ascent()/2, Paint.Align.RIGHT);
		paint.setFlags(0);				
		paint.setColor(CommonUtil.gridColor);
		drawDashedLine(canvas, minValue, yOffset1, rightOffset, yOffset1);
		
		float yOffset2 = (lowPrice + 3 *highPrice) /4;
		data.value = tickValues[3];
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		data.draw(canvas, startX, yOffset2 - paint.ascent()/2, Paint.Align.RIGHT);
		paint.setFlags(0);				
		paint.setColor(CommonUtil.gridColor);
		drawDashedLine(canvas, minValue, yOffset2, rightOffset, yOffset2);
		
		//游资
		paint.setFlags(0);				
		paint.setColor(CommonUtil.gridColor);
		// With a non-empty fund band, lines mark the summary row above itemStart and the band's
		// top. A dashed line marks its centre, where zero sits.
		if (showLabels && labelBottom > itemStart) {
			canvas.drawLine(xOffset1, itemStart - labelWidth, rightOffset, itemStart - labelWidth, paint);
			canvas.drawLine(xOffset1, itemStart, rightOffset - 1, itemStart, paint);//下边框
			
			yOffset2 = (itemStart + labelBottom) / 2;
			drawDashedLine(canvas, minValue, yOffset2, rightOffset, yOffset2);
			canvas.drawLine(minValue, itemStart, minValue, labelBottom, paint);
		}
		
		
		// Live charts get vertical lines at the middle and both quarters of the plot width across
		// the price and volume bands, and across the fund band when labels are shown.
		if (!isHistory) {
			yOffset1 = (minValue + rightOffset)/2;
			canvas.drawLine(yOffset1, lowPrice, yOffset1, maxRange, paint);
			if (showLabels)
				canvas.drawLine(yOffset1, itemStart, yOffset1, labelBottom, paint);
			
			yOffset2 = (3 * minValue + rightOffset) /4;								
			drawDashedLine(canvas, yOffset2, lowPrice, yOffset2, maxRange);
			if (showLabels) {
				drawDashedLine(canvas, yOffset2, itemStart, yOffset2, labelBottom);
			}
			
			yOffset2 = (minValue + 3 * rightOffset)/4;						
			drawDashedLine(canvas, yOffset2, lowPrice, yOffset2, maxRange);
			if (showLabels) {
				drawDashedLine(canvas, yOffset2, itemStart, yOffset2, labelBottom);
			}			
		}
		
		//成交量坐标轴数据
		if (maxRange > minRange) {
			data.column = textRange;
			if (isHistory && textRange == 5) data.market = 1;
			data.value = timeBounds[0];
			paint.setAntiAlias(true);
			data.draw(canvas, startX, minRange - paint.ascent(), Paint.Align.RIGHT);
			data.value = timeBounds[2];
			data.draw(canvas, startX, maxRange, Paint.Align.RIGHT);
			
			if (autoScroll) {
				yOffset1 = (minRange + maxRange) / 2;
				paint.setAntiAlias(false);
				paint.setColor(CommonUtil.gridColor);
				drawDashedLine(canvas, minValue, yOffset1, rightOffset, yOffset1);
				data.value = timeBounds[1];
				paint.setAntiAlias(true);
				data.draw(canvas, startX, yOffset1 - paint.ascent()/2, Paint.Align.RIGHT);
			}			
		}
		
		// Screen mode 1 draws the header inline, using the same rows as drawQuoteInfo with
		// different sizes and spacing.
		if (CStock.instance.getScreenMode() == 1) {
			if (displayMode2 != 1) {
				stateNone = 0;				
				Rect infoRect = this.infoRect;
				float x = infoRect.left + (infoRect.width() - labelWidth2 + 30)/2.8f;
				float y = infoRect.top + CommonUtil.spacing;
				float valueX = 80f;
				QuoteCell quote = new QuoteCell(paint);
				float nameY = 0;
				float yd = 0;
				if (dataModel != null) {
					paint.setTextSize(20);
					float axis = y - paint.ascent();
					nameY = (originValue + 2 * paint.ascent())/3 + axis;
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(dataModel.name, stateNone + 10, nameY, paint);
					float gap = stateNone + 20;
					valueX = paint.measureText(dataModel.name) + gap;
					quote.market = dataModel.code;
					quote.column = -2;
					quote.value = dataModel.code;
					paint.setColor(CommonUtil.codeColor);
					paint.setTextSize(16);
					yd = nameY - paint.ascent() + (originValue + 2 * paint.ascent())/3;
					quote.draw(canvas, stateNone + 10, yd, Paint.Align.LEFT);					
				}
				
				float top = this.infoRect.top + CommonUtil.spacing;
				float quotePerLine = (infoRect.height() - -paint.ascent() * 3.0F - CommonUtil.spacing)/3.0F;
				if (displayMode2 == 1) {		
					paint.setTextSize(CommonUtil.fontSize * 2);
					paint.setAntiAlias(true);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setColor(CommonUtil.marketColor);
					paint.setTypeface(Typeface.DEFAULT_BOLD);			
					if (dataModel.code == 1) canvas.drawText("沪", x/2, top + quotePerLine + infoRect.height()/2, paint);
					else if (dataModel.code == 1399001 || dataModel.code == 399001) canvas.drawText("深", x/2, top + quotePerLine + infoRect.height()/2, paint);
				}
				paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				paint.setAntiAlias(true);
				paint.setTextSize(13);
				if (showLabels) {
					quotePerLine = (infoRect.height() - -paint.ascent() * 4.0F - CommonUtil.spacing)/4.0F;
				}
				int count = dataList.size();			
				if (count>0 && selectedItem <= count){
					PicCurState cur = null;
					if (selectedItem >= startIndex && selectedItem < count)
						cur = (PicCurState)(dataList.elementAt(count -1));					
					else if (count > 0) 
						cur = (PicCurState)(dataList.elementAt(count -1));
					
					quote.style = 13;
					paint.setTextSize(quote.style);
					quote.market = dataModel.code;
					quote.column = 0;
					quote.limit = dataModel.prevClose;
					if (cur.endRow <= 0) {
						cur = new PicCurState(this);
						quote.limit = 0;
					}
					quote.column = 2;
					quote.value = cur.startRow;
					quote.style = 22;
					paint.setTextSize(quote.style);
					paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					float valueHeight = -paint.ascent();
					if (displayMode2 != 1) {
						quote.draw(canvas, valueX, nameY, Paint.Align.LEFT);
					} else {
						quote.draw(canvas, x - 10, top - paint.ascent(), Paint.Align.CENTER);
					}
									
					paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					quote.column = 41;
					quote.value = cur.startRow - quote.limit;
					quote.style = 13;
					float xOffset2 = 0;
					
					if (displayMode2 != 1) {
						quote.draw(canvas, valueX, yd, Paint.Align.LEFT);
						xOffset2 = paint.measureText(quote.formatText());
					} else {
						quote.draw(canvas, x - 30, valueHeight + top + labelWidth + 5, Paint.Align.RIGHT);
					}
					
					quote.column = 42;
					if (quote.limit > 0) {
						if (cur.startRow - quote.limit > 0)
							quote.value = (int) (100000L * (cur.startRow - quote.limit) / quote.limit + 5L) / 10;
						else if (cur.startRow - quote.limit < 0)
							quote.value = (int) (100000L * (cur.startRow - quote.limit) / quote.limit - 5L) / 10;
						else
							quote.value = (int) (10000L * (cur.startRow - quote.limit) / quote.limit);
					} else quote.value = 0L;
					float rightEnd;
					if (displayMode2 != 1) {	
						quote.draw(canvas, valueX + xOffset2 + 5, yd, Paint.Align.LEFT);
						rightEnd = valueX + xOffset2 + 5 + paint.measureText(quote.formatText());
					} else {
						quote.draw(canvas, x - 10, top + valueHeight + labelWidth + 5, Paint.Align.LEFT);
						rightEnd = 0;
					}
					
					float xd2;
					if (displayMode2 != 1) {
						xd2 = rightEnd + 5;
						// The columns here are a third of the header width less 55 pixels, rather
						// than being measured from the change text.
						x = infoRect.left + (infoRect.width() - 55) / 3.0F;
					} else {
						xd2 = 5 * x / 4 - 10;
					}
					
					float axis = top - paint.ascent();
					if (displayMode2 == 1) {
						axis = top - paint.ascent() + quotePerLine;
					}
					
					quote.column = 5;
					quote.value = cur.startTime;
					CommonUtil.drawTextWithAlign(canvas, "成交: ", xd2, axis, Paint.Align.LEFT, CommonUtil.labelColor, quote.style, paint);
					if (displayMode2 != 1) {
						quote.draw(canvas, xd2 + x - 10, axis, Paint.Align.RIGHT);
					} else
						quote.draw(canvas, x, axis, Paint.Align.RIGHT);
					
					axis = axis - paint.ascent() + quotePerLine;
					quote.column = 5;
					CommonUtil.drawTextWithAlign(canvas, "总手: ", xd2, axis, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					quote.value = dataModel.volume.toLong();
					if (displayMode2 != 1) {
						quote.draw(canvas, xd2 + x - 10, axis, Paint.Align.RIGHT);
					} else
						quote.draw(canvas, 3 * x, axis, Paint.Align.RIGHT);

					axis = axis - paint.ascent() + quotePerLine;
					quote.column = 91;
					CommonUtil.drawTextWithAlign(canvas, "换手: ", xd2, axis, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					quote.value = quoteBlock.dataModel.getField(quote.column);
					if (displayMode2 != 1) {
						quote.draw(canvas, xd2 + x - 10, axis, Paint.Align.RIGHT);
					} else
						quote.draw(canvas, 3 * x, axis, Paint.Align.RIGHT);
					if (showLabels) {
						float flowY = axis - paint.ascent() + quotePerLine;
						CommonUtil.drawTextWithAlign(canvas, "资金净流:", xd2, flowY, Paint.Align.LEFT, CommonUtil.netFlowLabelColor, 13.0F, paint);
						quote.column = -105;
						quote.value = cur.endTime;
						
						quote.draw(canvas, xd2 + x, flowY, Paint.Align.LEFT);
						CommonUtil.drawTextWithAlign(canvas, "时间: ", xd2 + 2 * x, flowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						CommonUtil.drawTextWithAlign(canvas, quoteBlock.dataModel.time / 10000 + ":" + CommonUtil.padNumber(quoteBlock.dataModel.time % 10000 / 100, 2), 3 * x + xd2 - 10, flowY, Paint.Align.RIGHT, CommonUtil.labelColor, 13.0F, paint);
					}
					if (displayMode2 != 1) {
						xd2 += x;
						float rowY = top - paint.ascent();
						quote.column = 39;
						CommonUtil.drawTextWithAlign(canvas, "均价: ", xd2, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						quote.value = cur.endRow;
						quote.draw(canvas, xd2 + x - 10, rowY, Paint.Align.RIGHT);								
						
						rowY = rowY - paint.ascent() + quotePerLine;
						CommonUtil.drawTextWithAlign(canvas, "金额: ", xd2, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						quote.column = 6;
						quote.value = quoteBlock.dataModel.getField(quote.column);
						quote.draw(canvas, xd2 + x - 10, rowY, Paint.Align.RIGHT);
						
						rowY = rowY - paint.ascent() + quotePerLine;
						CommonUtil.drawTextWithAlign(canvas, "昨收: ", xd2, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						quote.column = 0;
						quote.value = quoteBlock.dataModel.getField(quote.column);
						quote.draw(canvas, xd2 + x - 10, rowY, Paint.Align.RIGHT);
						
					}
					if (displayMode2 != 1) {
						float columnX = xd2 + x;	
						float rowY = top - paint.ascent();
						quote.column = 1;
						CommonUtil.drawTextWithAlign(canvas, "开盘: ", columnX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						quote.value = quoteBlock.dataModel.getField(quote.column);
						quote.draw(canvas, columnX + x - 10, rowY, Paint.Align.RIGHT);
						
						rowY = rowY - paint.ascent() + quotePerLine;
						quote.column = 3;
						CommonUtil.drawTextWithAlign(canvas, "最高: ", columnX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						quote.value = quoteBlock.dataModel.getField(quote.column);
						quote.draw(canvas, columnX + x - 10, rowY, Paint.Align.RIGHT);
						
						rowY = rowY - paint.ascent() + quotePerLine;
						quote.column = 4;
						CommonUtil.drawTextWithAlign(canvas, "最低: ", columnX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						quote.value = quoteBlock.dataModel.getField(quote.column);
						quote.draw(canvas, columnX + x - 10, rowY, Paint.Align.RIGHT);								
					}
				}
				
			} else {
				// The compact header in screen mode 1 is laid out on thirds of the header width
				// (i). The price and change sit around i / 2 + i, and the label rows start at 5i /
				// 4 + i.
				stateNone = 0;
				Rect infoRect = this.infoRect;
				int i = infoRect.left + infoRect.width() / 3;
				float top = infoRect.top + CommonUtil.spacing;
				float lineGap = (infoRect.height() - -paint.ascent() * 3.0F - CommonUtil.spacing) / 4.0F;
				if (displayMode2 == 1) {
					paint.setTextSize(CommonUtil.fontSize * 2);
					paint.setAntiAlias(true);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setColor(CommonUtil.marketColor);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					if (dataModel.code == 1) canvas.drawText("沪", i / 2, top + lineGap + infoRect.height() / 2, paint);
					else if (dataModel.code == 1399001 || dataModel.code == 399001) canvas.drawText("深", i / 2, top + lineGap + infoRect.height() / 2, paint);
				}
				paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				paint.setAntiAlias(true);
				paint.setTextSize(13);
				if (showLabels) {
					lineGap = (infoRect.height() - -paint.ascent() * 3.0F - CommonUtil.spacing) / 4.0F;
				}
				int count = dataList.size();
				if (count > 0 && selectedItem <= count) {
					PicCurState cur = null;
					if (selectedItem >= startIndex && selectedItem < count)
						cur = (PicCurState)(dataList.elementAt(count - 1));
					else if (count > 0)
						cur = (PicCurState)(dataList.elementAt(count - 1));
					QuoteCell quote = new QuoteCell(paint);
					quote.style = 13;
					paint.setTextSize(quote.style);
					quote.market = dataModel.code;
					quote.column = 0;
					quote.limit = dataModel.prevClose;
					if (cur.endRow <= 0) {
						cur = new PicCurState(this);
						quote.limit = 0;
					}
					quote.column = 2;
					quote.value = cur.startRow;
					quote.style = CommonUtil.fontSize * 2 - 3;
					paint.setTextSize(quote.style);
					paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					float valueHeight = -paint.ascent();
					if (displayMode2 != 1) {
						quote.draw(canvas, i / 2 + 10, top - paint.ascent(), Paint.Align.CENTER);
					} else {
						quote.draw(canvas, i / 2 + i - 10, top - paint.ascent(), Paint.Align.CENTER);
					}
					paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					quote.column = 41;
					quote.value = cur.startRow - quote.limit;
					quote.style = 13;
					if (displayMode2 != 1) {
						quote.draw(canvas, i / 2 - 5, valueHeight + top + labelWidth + 5.0F, Paint.Align.RIGHT);
					} else {
						quote.draw(canvas, i / 2 + i - 20, valueHeight + top + labelWidth + 5.0F, Paint.Align.RIGHT);
					}
					quote.column = 42;
					if (quote.limit > 0) {
						if (cur.startRow - quote.limit > 0)
							quote.value = (int) (100000L * (cur.startRow - quote.limit) / quote.limit + 5L) / 10;
						else if (cur.startRow - quote.limit < 0)
							quote.value = (int) (100000L * (cur.startRow - quote.limit) / quote.limit - 5L) / 10;
						else
							quote.value = (int) (10000L * (cur.startRow - quote.limit) / quote.limit);
					} else quote.value = 0L;
					if (displayMode2 != 1) {
						quote.draw(canvas, i / 2 + 5, valueHeight + top + labelWidth + 5.0F, Paint.Align.LEFT);
					} else {
						quote.draw(canvas, i / 2 + i - 10, valueHeight + top + labelWidth + 5.0F, Paint.Align.LEFT);
					}
					float labelX;
					if (displayMode2 != 1) {
						labelX = i * 5 / 4;
					} else {
						labelX = i * 5 / 4 + i - 10;
					}
					float rowY = top - paint.ascent();
					if (displayMode2 == 1) {
						rowY = top - paint.ascent() + lineGap;
					}
					quote.column = 5;
					quote.value = cur.startTime;
					CommonUtil.drawTextWithAlign(canvas, "成交: ", labelX, rowY, Paint.Align.LEFT, CommonUtil.labelColor, quote.style, paint);
					if (displayMode2 != 1) {
						quote.draw(canvas, i * 2 + 10, rowY, Paint.Align.RIGHT);
					} else {
						quote.draw(canvas, i * 3, rowY, Paint.Align.RIGHT);
					}
					float handY = rowY - paint.ascent() + lineGap;
					quote.column = 5;
					CommonUtil.drawTextWithAlign(canvas, "总手: ", labelX, handY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
					quote.value = dataModel.volume.toLong();
					if (displayMode2 != 1) {
						quote.draw(canvas, i * 2 + 10, handY, Paint.Align.RIGHT);
					} else {
						quote.draw(canvas, i * 3, handY, Paint.Align.RIGHT);
					}
					if (showLabels) {
						float flowY = handY - paint.ascent() + lineGap;
						CommonUtil.drawTextWithAlign(canvas, "资金净流:", labelX, flowY, Paint.Align.LEFT, CommonUtil.netFlowLabelColor, 13.0F, paint);
						quote.column = -105;
						quote.value = cur.endTime;
						quote.draw(canvas, i * 2, flowY, Paint.Align.LEFT);
					}
					if (displayMode2 != 1) {
						float columnX = i * 2 + i / 4 + 10;
						float avgY = top - paint.ascent();
						quote.column = 39;
						CommonUtil.drawTextWithAlign(canvas, "均: ", columnX, avgY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						quote.value = cur.endRow;
						quote.draw(canvas, i * 3, avgY, Paint.Align.RIGHT);
						float timeY = avgY - paint.ascent() + lineGap;
						CommonUtil.drawTextWithAlign(canvas, "时: ", columnX, timeY, Paint.Align.LEFT, CommonUtil.labelColor, 13.0F, paint);
						CommonUtil.drawTextWithAlign(canvas, getLabel(cur.key % 10000), i * 3, timeY, Paint.Align.RIGHT, CommonUtil.labelColor, 13.0F, paint);
					}
				}
			}
		} else
			drawQuoteInfo(canvas);
		
		// Writes the four fund values of the selected point, or of the last point when none is
		// selected, in one row just above itemStart. Each label moves right by the value
		// drawTextWithAlign returns.
		int count = dataList.size();		
		//游资数据
		if (showLabels && count > 0) {
			PicCurState sItem;
			if (selectedItem >= 0 && selectedItem < count)
				sItem = (PicCurState)dataList.elementAt(selectedItem);
			else 
				sItem = (PicCurState)dataList.elementAt(dataList.size() - 1);
			data.style = 13;
			data.market = dataModel.code;
			data.limit = dataModel.prevClose;
			data.column = 0;			
			tx = xOffset1 + 2;
			float yd = 0;
			for (int i = 0; i < 4; i++) {				
				data.column = -104;
				data.value = sItem.bits[i];
								
				String op;
				if (i == 0) op = "超=";
				else if (i == 1) op = "大=";
				else if (i == 2) op = "中=";
				else op = "散=";
				
				op = op + data.formatText();				
				yd = CommonUtil.drawTextWithAlign(canvas, op + "  ", tx, itemStart - 3, Paint.Align.LEFT, CommonUtil.fundColors[i], 13, paint);
				tx += yd;
			}
		}
		
		//画y轴游资
		if (labelBottom > itemStart && showLabels) {
			data.column = -104;
			data.value = minDValues[0];
			data.draw(canvas, startX, itemStart - paint.ascent(), Paint.Align.RIGHT);
			data.value = minDValues[2];
			data.draw(canvas, startX, labelBottom, Paint.Align.RIGHT);
			
			yOffset1 = (itemStart + labelBottom + labelWidth)/2;
			data.value = minDValues[1];
			data.draw(canvas, startX, yOffset1, Paint.Align.RIGHT);
		}		
	}
	
	@Override
	protected final void handleInput(String st) {
		super.handleInput(st);
	}
	
	/**
	 * Forwards the type to the flipper and to quoteBlock, creating quoteBlock on first use and
	 * refreshing its metrics before it takes the type.
	 */
	@Override
	public final void setDataType(int t) {
		super.setDataType(t);
		if (flipperBlock == null) flipperBlock = (CBlockFlipper)findView(R.id.historys);
		if (flipperBlock != null) {			
			flipperBlock.setDataType(t);
			flipperBlock.parentBlock = this;
		}
		if (quoteBlock == null) {
			quoteBlock = new CBlockQuote(this.getContext());
			quoteBlock.extraInfo = this;
		}
		if (quoteBlock != null) {
			quoteBlock.updateMetrics();
			quoteBlock.setDataType(t);
		}
	}
	
	/**
	 * Formats an hhmm key as h:mm, so 930 gives 9:30 and 1305 gives 13:05.
	 */
	@Override
	protected final String getLabel(int key) {
		return key/100 + ":" + CommonUtil.padNumber((key%100), 2);
	}
	
	/**
	 * The title is the name plus a suffix that depends on showLabels. When the name is empty, the
	 * code formatted by QuoteCell stands in for it.
	 */
	@Override
	public final void onLoad() {
		String s = "-走势";
		if (showLabels)
			s = "-分时博弈";
		if (dataModel.name.length() != 0)
			setTitleText(dataModel.name + s);
		else {
			QuoteCell data = new QuoteCell(paint);
			data.style = 0;
			data.market = dataModel.code;
			data.limit = dataModel.prevClose;
			data.column = -2;
			data.value = dataModel.code;
			setTitleText(data.formatText() + s);				
		}
	}
	
	/**
	 * Requests this chart's data, then the quote, level-2 quote and flipper data, creating
	 * quoteBlock if needed. The progress dialog appears only while cancelled is false, that is
	 * until readData has parsed a matching reply.
	 */
	@Override
	public final void loadData() {
		titleText = "走势";
		onLoad();
		requestData();
		if (quoteBlock == null) {
			quoteBlock = new CBlockQuote(this.getContext());
			quoteBlock.extraInfo = this;
			quoteBlock.setDataType(dataModel.code);
		}
		if (quoteBlock != null) {
			quoteBlock.requestData();
		}
		if (flipperBlock != null && flipperBlock.quoteL2Block != null) {
			flipperBlock.quoteL2Block.requestData();
		}
		
		if (flipperBlock != null) flipperBlock.requestData();
		
		if (!cancelled) {
			if (progressDialog == null) showLoading();
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}
		}
	}
	
	@Override
	public final boolean initMenuBar() {
		return super.initMenuBar();
	}
	
	/**
	 * OK or key 42 opens the history chart for special markets, and for fund codes without labels.
	 * With labels and a mode button it clicks the button instead. In the remaining case it opens
	 * the history chart and still falls through to the base handler.
	 */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (key == CommonUtil.keyOk || key == 42) {
			CommonUtil.isSupported();
			if (dataModel != null && dataModel.isSpecialMarket()) {
				openPicHis((byte)2);
				return true;
			}
			if (!showLabels && StockData.isFundCode(dataModel.code)) {
				openPicHis((byte)2);
				return true;
			}
			if (modeButton != null && showLabels) {
				modeButton.performClick();
				return true;
			}
			if (!showLabels && modeButton == null) {
				openPicHis((byte)2);
				return true;
			}
			openPicHis((byte)2);
		}
		return super.onKeyDown(key, event);
	}
	
	@Override
	public final int getBlockType() {
		return 28;
	}
	
	@Override
	public final short getTypeCode() {
		return 21305;
	}

	/**
	 * Empties the points and clears the diff flag whenever the data source changes, so the next
	 * reply starts from an empty list.
	 */
	@Override
	protected final void onDataChanged() {
		super.onDataChanged();
		if (dataList != null)
			dataList.removeAllElements();
		showDiff = 0;
	}
	
	@Override
	public final int getRequestId() {
		return 3;
	}
	
	/**
	 * Stops this block's request and those of both children, so none of them keeps loading after
	 * the chart stops.
	 */
	@Override
	public final void stopRequest() {
		super.stopRequest();
		if (flipperBlock != null)
			flipperBlock.stopRequest();
		if (quoteBlock != null)
			quoteBlock.stopRequest();
	}

}
