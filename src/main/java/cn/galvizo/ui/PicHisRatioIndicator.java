/*
 * Large-order ratio series for the history chart. Series 0 is drawn as colored bars and series 1
 * and 2 as moving-average lines, with warning markers added while the owner's subscribeFlag is
 * set. The header draws the gold title and then each label with its value formatted through a
 * QuoteCell, moving x each time by the measured text width plus half the scale factor. Its
 * settings are written as count byte 2 and then currentSizes 24 and 25.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

// 大单比率
class PicHisRatioIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisRatioIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		hasData = true;
		count = 3;
		// With currentSizes[24] = 5 and [25] = 10, the title reads 大单比率(5,10)=.
		title = "大单比率("+String.valueOf(CommonUtil.currentSizes[24]) + ","+String.valueOf(CommonUtil.currentSizes[25]) +")=";
		labels[0] = "";
		labels[1] = "MA1=";
		labels[2] = "MA2=";
	}
	@Override
	final int getLineCount(){
		return 5;
	}
	@Override
	void drawTitleAndValues(Canvas canvas, float x, float y, int index, short style){
		CommonUtil.drawTextWithAlign(canvas, title, x,
				y, Paint.Align.LEFT, CommonUtil.colorGold,
				13.0F, owner.paint);
		x += owner.paint.measureText(title) + owner.scaleFactor / 2.0F;

		QuoteCell cell = new QuoteCell(owner.paint);
		cell.style = 1;
		cell.market = owner.dataModel.market;
		cell.column = style;

		int dataSize = owner.dataList.size();

		String text;
		for (int i = 0; i < count; i++) {
			text = this.labels[i];
			// A series with a negative style shows its label with no value. An index outside
			// dataList shows a value of 0 instead of failing.
			if(getStyle(i)>=0){
				if (index >= 0 && index < dataSize) {
					cell.value = getValue(index, i);
				} else {
					cell.value = 0;
				}
				text = text+cell.formatText();
			}
			CommonUtil.drawTextWithAlign(canvas, text, x,
					y, Paint.Align.LEFT, CommonUtil.pillColors[i],
					13.0F, owner.paint);
			x += owner.paint.measureText(text) + owner.scaleFactor / 2.0F;
		}
	}
	@Override
	void drawAll(Canvas canvas, int startIndex, int endIndex){
		drawBars2(canvas, startIndex, endIndex);
		drawLines(canvas, 1, startIndex, endIndex, CommonUtil.pillColors[1]);
		drawLines(canvas, 2, startIndex, endIndex, CommonUtil.pillColors[2]);
		
		if(owner.subscribeFlag){
			drawWarning(canvas, startIndex, endIndex);
		}
	}
	@Override
	final void write(DataOutputStream output){
		try {
			output.writeByte(2);
			output.writeShort((short)CommonUtil.currentSizes[24]);
			output.writeShort((short)CommonUtil.currentSizes[25]);
		} catch (Exception e) {
			
		}
	}

	final void drawBars2(Canvas canvas, int startIndex, int endIndex){
		// A negative style for series 0 turns the bars off entirely.
		if(getStyle(0)<0){
			return;
		}
		// With barSpacing 8, borderWidth is 3, so each bar spans from x-3 to x+4.
		int borderWidth = owner.barSpacing / 2 - 1;
		float y0 = toY(0);
		for (int i = startIndex; i < endIndex; ++i) {
			long value = getValue(i, 0);
			// 未来日期的空值不画
			if(value == 0 && ((PicHisRecord)owner.dataList.elementAt(i)).seq > owner.featureDate && owner.featureDate >0 ){
				continue;
			}
			float x = owner.indexToValue(i - startIndex);
			float y1 = toY(value);
			// A positive value fills from the value down to the zero line in peach, and a negative
			// one fills from the zero line down in dark red. A zero value draws a flat neutral
			// line with antialiasing turned off just for that line.
			if (value > 0) {
				CommonUtil.fillRect(canvas, x - borderWidth, y1, x
						+ borderWidth + 1, y0 + 1, CommonUtil.colorPeach, owner.paint);
			} else if (value < 0) {
				CommonUtil.fillRect(canvas, x - borderWidth, y0, x
						+ borderWidth + 1, y1 + 1, CommonUtil.colorDarkRed, owner.paint);
			} else {
				owner.paint.setColor(CommonUtil.colorNeutral);
				owner.paint.setAntiAlias(false);
				canvas.drawLine(x - borderWidth, y0, x + borderWidth, y0,
						owner.paint);
				owner.paint.setAntiAlias(true);
			}

		}
	}
}
