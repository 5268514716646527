/*
 * Three-line KDJ series for the history chart, labelled K, D and J. Its settings are written as
 * count byte 3 and then currentSizes 9 to 11 as shorts. Its vertical range is fixed at 0 to 100000
 * and is not scanned from data.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

// KDJ
final class PicHisKdjIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisKdjIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		count = 3;
		title = "";
		labels[0] = "K=";
		labels[1] = "D=";
		labels[2] = "J=";
	}
	@Override
	final void write(DataOutputStream output){
		try {
			output.writeByte(3);
			for(int i=0;i<3;++i){
				output.writeShort((short)CommonUtil.currentSizes[i+9]);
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
