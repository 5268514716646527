/*
 * Volume series for the history chart. Series 0, labelled VOL=, is drawn as bars, and series 1 and
 * 2, labelled from currentSizes 3 and 4, are drawn as lines. The lines are drawn before the bars,
 * so the bars paint over them.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

// VOL
final class PicHisVolIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisVolIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		count = 3;
		title = "";
		labels[0] = "VOL=";
		for(int i=0;i<2;++i){
			labels[i+1] = String.valueOf(CommonUtil.currentSizes[i+3])+'=';
		}
	}
	@Override
	final int getLineCount(){
		return 5;
	}
	@Override
	final void drawAll(Canvas canvas, int startIndex, int endIndex){
		this.drawLines(canvas, 1, startIndex, endIndex, CommonUtil.pillColors[1]);
		this.drawLines(canvas, 2, startIndex, endIndex, CommonUtil.pillColors[2]);
		this.drawBars(canvas, startIndex, endIndex);
	}
	@Override
	final void write(DataOutputStream output){
		try {
			// Only the two line periods are written, so the count byte is 2 even though the series
			// has three entries.
			output.writeByte(2);
			for(int i=0;i<2;++i){
				output.writeShort((short)CommonUtil.currentSizes[i+3]);
			}
		} catch (Exception e) {
			
		}
	}
	@Override
	final void computeRange(int startIndex, int endIndex){
		super.computeRange(startIndex, endIndex);
		// Keeps the inherited maximum but pins the minimum to 0, whatever the scanned data held.
		minValue = 0;
	}
}
