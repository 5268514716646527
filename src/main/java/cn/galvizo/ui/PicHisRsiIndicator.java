/*
 * Two-line RSI series for the history chart whose periods, currentSizes 12 and 13, serve both as
 * labels and as written settings (count byte 2 and then two shorts). Its range is fixed at 0 to
 * 100000, and getLineCount reports 5.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

final class PicHisRsiIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisRsiIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		count = 2;
		title = "RSI ";
		for(int i=0;i<count;++i){
			labels[i] = String.valueOf(CommonUtil.currentSizes[i+12])+'=';
		}
	}
	@Override
	final int getLineCount(){
		return 5;
	}
	@Override
	final void write(DataOutputStream output){
		try {
			output.writeByte(2);
			for(int i=0;i<2;++i){
				output.writeShort((short)CommonUtil.currentSizes[i+12]);
			}
		} catch (Exception e) {
			
		}
	}
	@Override
	final void computeRange(int startIndex, int endIndex){
		hasData = true;
		this.maxValue = 100000;
		this.minValue = 0;
	}
}
