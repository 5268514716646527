/*
 * Single-line VR series for the history chart. Its period is currentSizes[18], so 24 gives the
 * label "24=", and it is written as count byte 1 and then that period as a short. getLineCount
 * reports 3.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

// VR
final class PicHisVrIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisVrIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		count = 1;
		title = "VR ";
		labels[0] = String.valueOf(CommonUtil.currentSizes[18])+'=';
	}
	@Override
	final int getLineCount(){
		return 3;
	}
	@Override
	final void write(DataOutputStream output){
		try {
			output.writeByte(1);
			output.writeShort((short)CommonUtil.currentSizes[18]);
		} catch (Exception e) {
			
		}
	}
}
