/*
 * Single-line WR series for the history chart. Its period is currentSizes[15] and is written as
 * count byte 1 and then that short. getLineCount reports 3.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

final class PicHisWrIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisWrIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		count = 1;
		title = "WR ";
		labels[0] = String.valueOf(CommonUtil.currentSizes[15])+'=';
	}
	@Override
	final int getLineCount(){
		return 3;
	}
	@Override
	final void write(DataOutputStream output){
		try {
			output.writeByte(1);
			output.writeShort((short)CommonUtil.currentSizes[15]);
		} catch (Exception e) {
			
		}
	}
	@Override
	final void computeRange(int startIndex, int endIndex){
		hasData = true;
		// Unlike the KDJ and RSI series, maxValue is set to 0 and minValue to 100000.
		this.maxValue = 0;
		this.minValue = 100000;
	}
}
