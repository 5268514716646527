/*
 * Three-series MACD indicator for the history chart, labelled DIF, DEA and MACD. Its settings are
 * written as count byte 3 and then currentSizes 6 to 8 as shorts.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

// MACD
final class PicHisMacdIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisMacdIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		count = 3;
		title = "";
		labels[0] = "DIF=";
		labels[1] = "DEA=";
		labels[2] = "MACD=";
	}
	
	@Override
	final void drawAll(Canvas canvas, int startIndex, int endIndex){
		// DIF and DEA are drawn as lines in the first two pill colors. The third series is drawn
		// only through drawTrend and gets no line of its own.
		this.drawLines(canvas, 0, startIndex, endIndex, CommonUtil.pillColors[0]);
		this.drawLines(canvas, 1, startIndex, endIndex, CommonUtil.pillColors[1]);
		this.drawTrend(canvas, startIndex, endIndex);
	}
	
	@Override
	final void write(DataOutputStream output){
		try {
			output.writeByte(3);
			for(int i=0;i<3;++i){
				output.writeShort((short)CommonUtil.currentSizes[i+6]);
			}
		} catch (Exception e) {
			
		}
	}
}
