/*
 * Three-line moving-average series for the history chart, labelled from currentSizes 0 to 2; a
 * period of 5 gives "5=". Values are read from each PicHisRecord's intValues and mapped to Y on
 * the owner's price scale, and each line's style comes from firstParams.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;

final class PicHisMaIndicator extends IndicatorSeries{
	final CBlockPicHis owner;

	PicHisMaIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		count = 3;
		title = "MA ";
		for(int i=0;i<count;++i){
			labels[i] = String.valueOf(CommonUtil.currentSizes[i])+'=';
		}
	}
	@Override
	final float toY(long value){
		return owner.indexToPrice((int)value);
	}
	@Override
	final int getStyle(int lineIndex){
		return owner.firstParams[lineIndex];
	}
	@Override
	final long getValue(int index, int lineIndex){
		return ((PicHisRecord)owner.dataList.elementAt(index)).intValues[lineIndex];
	}
	@Override
	final void write(DataOutputStream output){
		// Writes count byte 3 and then the three periods as shorts; write errors are swallowed.
		try {
			output.writeByte(3);
			for(int i=0;i<3;++i){
				output.writeShort((short)CommonUtil.currentSizes[i]);
			}
		} catch (Exception e) {
			
		}
	}
}
