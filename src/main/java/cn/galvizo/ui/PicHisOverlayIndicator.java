/*
 * Two-series 筹码聚散度 overlay for the history chart, marked as having data from construction. Series
 * 0 is drawn as bars and series 1, labelled 聚散方向, as a line. Warning markers are added only while
 * the owner's subscribeFlag is set.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.CommonUtil;

// 筹码聚散度指标
final class PicHisOverlayIndicator extends PicHisOverlayBase{
	final CBlockPicHis owner;

	PicHisOverlayIndicator(CBlockPicHis owner){
		super(owner);
		this.owner = owner;
		hasData = true;
		count = 2;
		title = "筹码聚散度";
		labels[0] = "";
		labels[1] = "聚散方向";
	}
	@Override
	final void drawAll(Canvas canvas, int startIndex, int endIndex){
		drawBars2(canvas, startIndex, endIndex);
		drawLines(canvas, 1, startIndex, endIndex, CommonUtil.pillColors[1]);
		if(owner.subscribeFlag){
			drawWarning(canvas, startIndex, endIndex);
		}
	}
}
