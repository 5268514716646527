/*
 * Renders a ten-level order book for one stock code: a left panel with the best sell and buy
 * summaries, average order size and per-order volume grids, and, when showChart is set, a right
 * panel listing forty price and volume cells with proportional volume bars. readData parses a
 * server reply into the inherited dataModel and this view's order-volume arrays, then posts a
 * refresh runnable. drawContent draws from that parsed state. drawContent and drawQuoteTable share
 * the rowHeight, columnsPerRow and static rowHeightDivisor fields, and drawContent sets these
 * before delegating. The remaining overrides handle the menu bar, the OK key, measurement, and
 * skipping index codes when paging between goods.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.data.StockData;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Order book view that reuses the paging, menu and networking plumbing of CBlockGoods and adds its
 * own parsing and drawing.
 */
public class CBlockQuoteL2 extends CBlockGoods{

	
	/**
	 * Static, so every instance shares it; drawContent sets it to 20 in screen mode 2 and 12
	 * otherwise, and each panel height is divided by it to get rowHeight.
	 */
	private static int rowHeightDivisor = 20;
	/**
	 * Number of order volumes per grid row in drawQuoteTable; drawContent sets it to 4 or 8 by
	 * screen mode.
	 */
	protected int columnsPerRow = 4; 
	/**
	 * Offset into rowCodes for the right panel, in steps of two entries (one price row); setBlock
	 * and onDataChanged reset it to 0.
	 */
	private int pageIndex = 0;
	/**
	 * Set by onDataChanged for index codes, which have no order book; drawing then shows a notice
	 * or nothing instead of the table.
	 */
	private boolean noData = false;
	protected boolean detailFlag = false;
	protected int selectedIndex4 = 0;

	/**
	 * Busy-retry counter in a one-element array shared by all instances; readData schedules a
	 * delayed runnable only while it stays below refreshLimit[0].
	 */
	private static int refreshCount[] = new int[1];
	private static int refreshLimit[] = new int[] { 1};
	private static int instanceCount = 0;

	/**
	 * Count of sell orders from the last reply; it can exceed 50 while only 50 volumes are stored,
	 * and drawing stops at 32 anyway.
	 */
	private int sellCount = 0;
	private int[] sellVolumes = new int[50];
	private int buyCount = 0;
	private int[] buyVolumes = new int[50];

	public int rowHeight = 12;

	/**
	 * Field codes for the right panel in pairs: a price code (51..70) followed by its volume code
	 * 20 higher (71..90). Even entries are prices and odd entries are volumes, ordered from sell
	 * level ten down to buy level ten.
	 */
	private short rowCodes[] = new short[]{51, 71, 52, 72, 53, 73, 54, 74,
	55, 75, 56, 76, 57, 77, 58, 78, 59, 79, 60, 80,
	61, 81, 62, 82, 63, 83, 64, 84, 65, 85, 66, 86,
	67, 87, 68, 88, 69, 89, 70, 90};

	/**
	 * Aligned index for index with rowCodes; only price entries carry a level label, so volume
	 * entries draw an empty string.
	 */
	private String rowLabels[] = new String[]{"卖十", "", "卖九", "", "卖八", "", "卖七", "", "卖六", "", "卖五", "", "卖四", "", "卖三", "", "卖二", "", "卖一", "", "买一", "", "买二", "", "买三", "", "买四", "", "买五", "", "买六", "", "买七", "", "买八", "", "买九", "", "买十", ""};

	public CBlockQuoteL2(Context context) {
		super(context);
		// The gesture detector is inherited; one is created only when the superclass has not
		// already set it.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(this));
	}

	public CBlockQuoteL2(Context context, AttributeSet attr) {
		super(context, attr);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(this));
	}

	@Override
	public final void release() {
		super.release();
	}

	protected boolean showChart = false;

	/**
	 * Draws the left panel inside x..width by y..height: the box, a faint sell and buy watermark,
	 * and the middle separator. Sell information sits above the middle and buy information below.
	 * rowHeight is recomputed here from the panel height and never drops below the text ascent, so
	 * rows do not overlap on short views.
	 */
	private void drawQuoteTable(Canvas canvas,final float x,final float y,final float width,final float height) 
	{
		int fontSize = CommonUtil.textSizeLarge;
		QuoteCell cell = new QuoteCell(paint);

		cell.market = dataModel.code;
		cell.limit = dataModel.prevClose;

		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);

		float textAscent = -paint.ascent();
		cell.column = -2;
		cell.value = dataModel.code;
		paint.setTextSize(fontSize);

		// Example: with height 400, y 20 and divisor 20, rows are 19 pixels tall.
		rowHeight = (int)((height - y) / rowHeightDivisor);

		if(textAscent > rowHeight)
			rowHeight = (int)textAscent;

		if (noData) {
			paint.setColor(CommonUtil.colorWhite); 
			canvas.drawText("没有相关信息", x, y - paint.ascent(), paint);
		}else if (!noData) {
			// The vertical midpoint divides the sell half from the buy half; the thick line below
			// is drawn there, with thin lines one row above and one row below.
			float middleY = (y + height) / 2;
			float titleWidth = width - x;

			paint.setAntiAlias(false);
			CommonUtil.drawRectOutline(canvas, x, y, width -1, height-3, CommonUtil.colorShadow, paint);

			//买卖标志
			paint.setTextSize(60);//大字
			paint.setAntiAlias(true);//去锯齿
			paint.setColor(0x88666666); 

			paint.setTextAlign(Paint.Align.CENTER);//靠中对齐
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// Each watermark sits at a quarter of the height and is shifted by a quarter of the
			// ascent, so it appears roughly centred in its half.
			canvas.drawText("卖", (float)(width/2), (float)((y+height)/4 - paint.ascent()/4), paint);
			canvas.drawText("买", (float)(width/2), (float)((y+height)*3/4 - paint.ascent()/4), paint);
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

			paint.setTextSize(fontSize);
			paint.setAlpha(0xFF);

			paint.setAntiAlias(false);
			paint.setColor(CommonUtil.colorShadow); 
			paint.setStrokeWidth(3.0f);
			canvas.drawLine(x, middleY + CommonUtil.lineWidth, width - 1, middleY+CommonUtil.lineWidth, paint);
			paint.setStrokeWidth(0);
			canvas.drawLine(x, middleY + CommonUtil.lineWidth - rowHeight, width - 1, middleY + CommonUtil.lineWidth - rowHeight, paint);
			canvas.drawLine(x, middleY + CommonUtil.lineWidth + rowHeight, width - 1, middleY + CommonUtil.lineWidth + rowHeight, paint);
					
			paint.setAntiAlias(true);

			float scaleX = 0, scaleAX = 0, scaleFX = 0, scaleDX = 0;
			final String colon = " ";
			final String text5 = "手";
			// Baseline of the buy summary row, just under the midpoint; the sell summary row is
			// drawn one rowHeight above it.
			float y1 = middleY - paint.ascent() + 2;
			// Slot 10 is the first slot readData fills from the sell side. Its price is shown with
			// field code 60's formatting, followed by the level's total volume, the unit, the sell
			// order count and the order suffix, each placed right after the measured width of the
			// previous piece.
			if (dataModel.indicators[10] > 0) {
				float textWidth1 = paint.measureText("卖①" + colon);

				CommonUtil.drawTextWithAlign(canvas, "卖①" + colon, 0, y1 - rowHeight, Paint.Align.LEFT, CommonUtil.colorWhite, fontSize, paint);
				cell.column = 60;
				cell.value = dataModel.indicators[10];
				String text1 = cell.formatText() + colon;
				scaleX = paint.measureText(text1);
				// Colour comes from comparing the row-60 field, which is the price the right panel
				// shows for sell level one, against the previous close.
				CommonUtil.drawTextWithAlign(canvas, text1, textWidth1, y1 - rowHeight, Paint.Align.LEFT, CommonUtil.pickCompareColor((int)dataModel.getField(cell.column), cell.limit), fontSize, paint);

				cell.column = 80;
				cell.value = dataModel.depthLevels[10].toLong();
				String text2 = cell.formatText();
				scaleAX = paint.measureText(text2);
				CommonUtil.drawTextWithAlign(canvas, text2, textWidth1 + scaleX, y1 - rowHeight, Paint.Align.LEFT, CommonUtil.colorGold, fontSize, paint);
				scaleFX = paint.measureText(text5 + colon);
				CommonUtil.drawTextWithAlign(canvas, text5 + colon, textWidth1 + scaleX + scaleAX, y1 - rowHeight, Paint.Align.LEFT, CommonUtil.colorWhite, fontSize, paint);
				String fsText1 = String.valueOf(sellCount);
				scaleDX = paint.measureText(fsText1);
				CommonUtil.drawTextWithAlign(canvas, fsText1, textWidth1 + scaleX + scaleAX + scaleFX, y1 - rowHeight, Paint.Align.LEFT, CommonUtil.colorGold, fontSize, paint);
				CommonUtil.drawTextWithAlign(canvas, "单", textWidth1 + scaleX + scaleAX + scaleFX + scaleDX, y1 - rowHeight, Paint.Align.LEFT, CommonUtil.colorWhite, fontSize, paint);

				if (sellCount > 0) {
					// The average-size line goes half the panel's rows above the summary row and
					// is skipped if that would land above the top edge.
					float y2 = y1 - rowHeight*(rowHeightDivisor/2);
					if(y2>=y){

						// Shown in hundreds with one rounded tenth. Example: avg 1234 gives
						// 1234/100 = 12 and (34+5)/10 = 3, printed as 12.3. For avg 1203, (3+5)/10
						// = 0, so the decimal is dropped and it prints 12.
						long avg = dataModel.depthLevels[10].toLong() / sellCount;
						String text3;
						if (((avg % 100L + 5) / 10) != 0)
							text3 = String.valueOf((int) avg / 100) + "." + String.valueOf((int) (avg % 100L + 5) / 10) + "手/单";
						else
							text3 = String.valueOf((int) avg / 100) + "手/单";
						CommonUtil.getPageSize();
						CommonUtil.drawTextWithAlign(canvas, text3, titleWidth-10, y2, Paint.Align.RIGHT, CommonUtil.colorWhite, fontSize, paint);
					}

					// The sell grid grows upward from the summary row. Each group of columnsPerRow
					// orders starts a new row one rowHeight higher, at an eighth of the width, and
					// later columns step by width/columnsPerRow.
					float y3=y1 - rowHeight;
					float x2=x + titleWidth / 8;
					for (int i = 0; i < sellCount; i++) {
						if (i % columnsPerRow == 0) {
							x2=x + titleWidth / 8;
							y3-=rowHeight;
						} else
							x2 += titleWidth / columnsPerRow;

						// Stops before drawing into the top margin, so large order counts are
						// clipped rather than drawn over the border.
						if(y3 <= y + CommonUtil.spacing)
							break;

						String text3 = String.valueOf(sellVolumes[i] / 100);

						// Shows at most 31 volumes; the 32nd position shows an ellipsis instead.
						if (i >= 31) {
							CommonUtil.drawTextWithAlign(canvas, "...", x2, y3, Paint.Align.RIGHT, CommonUtil.colorWhite, fontSize, paint);
							break;
						}
						CommonUtil.drawTextWithAlign(canvas, text3, x2, y3, Paint.Align.RIGHT, CommonUtil.colorGreen, fontSize, paint);
					}
				}
			}


			// Mirrors the sell summary for slot 9, the last buy slot readData fills, using field
			// code 61, the buy-level-one price row in rowCodes, for formatting and colour.
			if (dataModel.indicators[9] > 0) {
				float textWidth1 = paint.measureText("买①" + colon);
				CommonUtil.drawTextWithAlign(canvas, "买①" + colon, 0, y1, Paint.Align.LEFT, CommonUtil.colorWhite, fontSize, paint);
				cell.column = 61;
				cell.value = dataModel.indicators[9];

				String value1 = cell.formatText() + colon;
				scaleX = paint.measureText(value1);
				CommonUtil.drawTextWithAlign(canvas, value1, textWidth1, y1, Paint.Align.LEFT, CommonUtil.pickCompareColor((int)dataModel.getField(cell.column), cell.limit), fontSize, paint);

				//买计
				cell.column = 81;
				cell.value = dataModel.depthLevels[9].toLong();
				String value3 = cell.formatText();
				scaleAX = paint.measureText(value3);
				CommonUtil.drawTextWithAlign(canvas, value3, textWidth1 + scaleX, y1, Paint.Align.LEFT, CommonUtil.colorGold, fontSize, paint);
				scaleFX = paint.measureText(text5 + colon);
				CommonUtil.drawTextWithAlign(canvas, text5 + colon, textWidth1 + scaleX + scaleAX, y1, Paint.Align.LEFT, CommonUtil.colorWhite, fontSize, paint);
				String fsValue2 = String.valueOf(buyCount);
				scaleDX = paint.measureText(fsValue2);
				CommonUtil.drawTextWithAlign(canvas, fsValue2, textWidth1 + scaleX + scaleAX + scaleFX, y1, Paint.Align.LEFT, CommonUtil.colorGold, fontSize, paint);
				CommonUtil.drawTextWithAlign(canvas, "单", textWidth1 + scaleX + scaleAX + scaleFX + scaleDX, y1, Paint.Align.LEFT, CommonUtil.colorWhite, fontSize, paint);

				//买量				
				if (buyCount > 0) {

					// Same hundreds-and-tenth rounding as the sell average; here the line is
					// pinned half a row above the bottom edge.
					long avg = dataModel.depthLevels[9].toLong() / buyCount;
					String text4;
					if (((avg % 100L + 5) / 10) != 0)
						text4 = String.valueOf((int) avg / 100) + "." + String.valueOf((int) (avg % 100L + 5) / 10) + "手/单";
					else
						text4 = String.valueOf((int) avg / 100) + "手/单";

					CommonUtil.getPageSize();
					CommonUtil.drawTextWithAlign(canvas, text4, titleWidth-10, height - rowHeight/2, Paint.Align.RIGHT, CommonUtil.colorWhite, fontSize, paint);

					// Despite its name, y4 holds the x position. Buy volumes grow downward from
					// the buy summary row by advancing y1 one row per group of columnsPerRow, and
					// are drawn in red where sells are green.
					float y4=titleWidth;
					for (int i = 0; i < buyCount; i++) {
						if (i % columnsPerRow == 0) {
							y4=x + titleWidth / 8;
							y1+=rowHeight;

						} else
							y4 += titleWidth / columnsPerRow;

						String text1 = String.valueOf(buyVolumes[i] / 100);

						if (i >= 31) {
							CommonUtil.drawTextWithAlign(canvas, "...", y4, y1, Paint.Align.RIGHT, CommonUtil.colorWhite, fontSize, paint);
							// Returns rather than breaks, which also ends the whole method once
							// the ellipsis is drawn.
							return;
						}
						CommonUtil.drawTextWithAlign(canvas, text1, y4, y1, Paint.Align.RIGHT, CommonUtil.colorRed, fontSize, paint);
					}
				}			
			}
		}
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		int fontSize =CommonUtil.textSizeLarge;
		QuoteCell cell = new QuoteCell(paint);

		cell.market = dataModel.code;
		cell.limit = dataModel.prevClose;

		float textHeight = CommonUtil.lineWidth + getPaddingTop();
		cell.column = -2;
		cell.value = dataModel.code;

		paint.setTextSize(fontSize);
		rowHeight = (int)((getBottom() - (textHeight + 5)) / rowHeightDivisor);

		long tempDA;
		long tempVa = 1L;
		long tempMa = 1L;
		// Finds the largest volume (codes 71..90) and price (codes 51..70), starting at 1.
		// Formatting these maxima gives the widest text each right-panel column must fit.
		for(short i=71;i<=90;i++){
			tempDA=dataModel.getField(i);
			tempVa=tempDA>=tempVa?tempDA:tempVa;
		}
		for(short j=51;j<=70;j++){
			tempDA=dataModel.getField(j);
			tempMa=tempDA>=tempMa?tempDA:tempMa;
		}

		float maxAW = paint.measureText("000");
		float mtextWidth = paint.measureText("买");



		cell.column = 60;
		cell.value = tempMa;
		float maxPriW=paint.measureText(cell.formatText()) + 3;

		cell.column = 80;
		cell.value = tempVa;
		float maxFloW=paint.measureText(cell.formatText()) + 3;

		float dlmtextWidth = mtextWidth * 3;

		// Screen mode 2 uses fewer grid columns, more and shorter rows, and no bar margin; the
		// other modes use 8 columns and 12 rows.
		if(CStock.instance.getScreenMode()==2)
		{
			columnsPerRow = 4;
			maxAW=0;
			rowHeightDivisor = 20;
		}
		else
		{
			columnsPerRow = 8;
			rowHeightDivisor = 12;

		}

		if(showChart){
			// The right panel starts where the left table ends, so both use the same reserved
			// width expression.
			drawQuoteTable(canvas,getLeft(),textHeight,getRight()-dlmtextWidth-maxFloW-maxPriW-maxAW,getBottom());
			final float x=getRight()-dlmtextWidth-maxFloW-maxPriW-maxAW;
			final float width=getRight();
			final float height=getBottom();

			float arrHei[]={1,1,1,1,1,1,1,1};
			int minusColor=-300871407;
			int plusColor=-300805614;
			int fontSize2 =CommonUtil.textSizeLarge;
			QuoteCell cell2 = new QuoteCell(paint);

			cell2.market = dataModel.code;
			cell2.limit = dataModel.prevClose;

			paint.setAntiAlias(true);

			paint.setTextSize(fontSize2);
			paint.ascent();
			int blockCount = CBlockQuoteL2.instanceCount;

			cell2.column = -2;
			cell2.value = dataModel.code;
			paint.setTextSize(fontSize2);
			// Recomputed because drawQuoteTable set rowHeight from its own bounds.
			rowHeight = (int)((height - textHeight) / rowHeightDivisor);

			if (noData) {
				paint.setColor(CommonUtil.colorWhite); 
			}else if (!noData) {
				long maxVolume = 1L;
				long maxPrice = 1L;
				for(short i=71;i<=90;i++){
					tempDA=dataModel.getField(i);
					maxVolume=tempDA>=maxVolume?tempDA:maxVolume;
				}
				for(short j=51;j<=70;j++){
					tempDA=dataModel.getField(j);
					maxPrice=tempDA>=maxPrice?tempDA:maxPrice;
				}

				float maxAW2 = paint.measureText("000");
				float mtextWidth2 = paint.measureText("买");
				paint.measureText("00");


				cell2.column = 60;
				cell2.value = maxPrice;
				float maxPriW2=paint.measureText(cell2.formatText());

				cell2.column = 80;
				cell2.value = maxVolume;
				float maxFloW2=paint.measureText(cell2.formatText());

				float dlmtextWidth2 = mtextWidth2*3;

				// width of the volume column; widened to the widest volume text
				float fIW = (float)((width-x-dlmtextWidth2)/3);
				if(CStock.instance.getScreenMode()==2)
				{
					fIW = (float)((width-x-dlmtextWidth2)/2);
					maxAW2 =0;
				}

				if(maxPriW2<fIW)
					maxPriW2=fIW;

				if(!(maxFloW2<fIW))
					fIW=maxFloW2;



				int mvh=(int) getHeight() ;
				float mvx=getPaddingLeft();
				int mvw=(int) getWidth();	

				paint.setAntiAlias(false);
				CommonUtil.drawRectOutline(canvas, x+1, textHeight, width -1, height-3, CommonUtil.colorShadow, paint);//框
				canvas.drawLine(x+1, textHeight, x+1, height-3, paint);
				canvas.drawLine(x+1+dlmtextWidth2, textHeight, x+1+dlmtextWidth2, height, paint);//竖线
				paint.setTextSize(fontSize2);
				paint.setAlpha(0xFF);			

				// Two entries share one visual row, since n/2 picks the row. Even entries are
				// right-aligned at the end of the price column, and odd entries at width - maxAW2,
				// which leaves the bar margin free.
				for(int n=0;n<40;n++){
					int currentRow=pageIndex*2+n;

					// With pageIndex above 0 the sequence runs past the 40 codes; the loop ends
					// there instead of indexing past rowCodes.
					if(currentRow<40){
						float baseY=textHeight+rowHeight*(n/2);
						float lineY = baseY - paint.ascent();
						float startX;
						float finishX;

						if(currentRow%2==0){
							startX = width - maxPriW2-fIW-maxAW2;
							finishX=startX+ maxPriW2;
						}
						else{
							startX = width - fIW-maxAW2;
							finishX=startX+ fIW;
						}


						cell2.column = rowCodes[currentRow];
						cell2.value = dataModel.getField(cell2.column);
						paint.setAntiAlias(true);
						// A zero field prints "--" near the column centre. Prices are coloured
						// against the previous close; volumes are gold.
						if(cell2.value!=0){

							int eC=CommonUtil.colorGold;
							if(cell2.column >=51&&cell2.column<=70)
								eC=CommonUtil.pickCompareColor((int)cell2.value, cell2.limit);
							CommonUtil.drawTextWithAlign(canvas, cell2.formatText(), finishX, lineY, Paint.Align.RIGHT, eC, fontSize2, paint);
						}
						else{
							CommonUtil.drawTextWithAlign(canvas, "--", startX +((finishX - startX)/2), lineY, Paint.Align.RIGHT, CommonUtil.colorNeutral, fontSize2, paint);
						}

						
						paint.setColor(CommonUtil.colorWhite);
						float mtextWidthA=x+1+1*(mtextWidth2/2);
						CommonUtil.drawTextWithAlign(canvas, rowLabels[currentRow], mtextWidthA-2, lineY, Paint.Align.LEFT, CommonUtil.colorWhite, fontSize2, paint);//档位文字


						// Entry 20 is the first buy price ("买一"). The heavy sell/buy separator is
						// drawn at the top of its row, with thin lines one row above and below
						// that stop before the label column.
						if(currentRow==20){
							float midLineY=(int)baseY;
							float lineEndX=mtextWidthA-2-(mtextWidth2/2);


							paint.setAntiAlias(true);
							paint.setColor(CommonUtil.colorShadow); 

							paint.setStrokeWidth(3.0f);
							canvas.drawLine(x, midLineY, width, midLineY, paint);//中间黑线


							paint.setStrokeWidth(0);
							canvas.drawLine(x, CommonUtil.lineWidth + midLineY - rowHeight, lineEndX, CommonUtil.lineWidth + midLineY - rowHeight, paint);
							canvas.drawLine(x, CommonUtil.lineWidth + midLineY + rowHeight, lineEndX, CommonUtil.lineWidth + midLineY + rowHeight, paint);

						}

						// volume bar, scaled to the largest volume
						if(currentRow>=0&&currentRow%2!=0&&cell2.value>0&&cell2.value <= maxVolume&&maxVolume>0){

							float ColType;
							// The colour is taken from the matching price code 20 below, so a bar
							// matches its level's price colour.
							int eC=CommonUtil.pickCompareColor((int)dataModel.getField((short) (cell2.column-20)),cell2.limit);

							ColType = width-((cell2.value*maxAW2)/maxVolume);
							if(ColType<width){

								CommonUtil.fillRect(canvas,ColType-1, baseY + rowHeight/3, width-1, baseY+rowHeight*2/3, eC, paint);
							}
						}


					}

					else break;

				}

			}
		}
		else{
			drawQuoteTable(canvas,getLeft(),textHeight,getRight()-2,getBottom());
		}
	}

	@Override
	public final void writeData(DataOutputStream Dos) {
		try {
			Dos.writeInt(dataModel.code);
			Dos.writeInt(0);
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean copyFrom(CBlock source) {
		// Accepts only another instance of this class whose superclass copy succeeds. It then
		// adopts the source's parent block, which resets paging, and refreshes derived state.
		if ((source instanceof CBlockQuoteL2) && (super.copyFrom(source))) {
			setBlock(source.parentBlock);
			onDataChanged();
			return true;
		}
		return false;
	}

	@Override
	public final boolean readData(DataInputStream Dis, NetworkThread proxy) {

		try {
			int l = Dis.readInt();
			if (l == dataModel.code) {
				byte bStatueBit = Dis.readByte();
				// Busy flag: marks the server busy and, if the model is enabled and the shared
				// retry budget allows, schedules one delayed retry instead of reading data.
				if((bStatueBit & 0x40) != 0){
					CBlock.serverBusy = true;
					if(dataModel.enabled){
						if(refreshCount[0] < refreshLimit[0]){
							refreshCount[0]++;	
							this.handler.post(new QuoteL2DelayedRunnable(this));
						}
					}
				}else if(bStatueBit!=0){
					// Bit 0x02 adds the previous close and name, which are also recorded in
					// history. The counter int is always present in a non-zero status, and 0x08
					// and 0x10 set the detail and pending flags.
					if((bStatueBit & 0x02) != 0){
						dataModel.prevClose = Dis.readInt();
						dataModel.name = CommonUtil.readString(Dis);
						CommonUtil.pushHistory(dataModel.code,dataModel.name);
					}
					dataModel.counterB = Dis.readInt();

					if((bStatueBit&0x08)!=0)
						detailFlag=true;
					else
						detailFlag=false;


					if( (bStatueBit&0x10)!=0)
						request.pending=true;



					// Every price/volume pair is consumed to keep the stream aligned, but only the
					// first 10 are stored; buys go to slots 0..9 and sells to 10 onward.
					int buyLevels = Dis.readInt();

					for(int i=0;i<buyLevels;++i){

						int dataPrice = Dis.readInt();
						long dataAmount = Dis.readLong();
						if(i < 10 && i < dataModel.indicators.length && i < dataModel.depthLevels.length){
							dataModel.indicators[i] = dataPrice;
							dataModel.depthLevels[i].setValue(dataAmount);
						}
					}


					int sellLevels = Dis.readInt();
					for(int i=0;i<sellLevels;++i){

						int dataPrice = Dis.readInt();
						long dataAmount = Dis.readLong();
						if(i + 10 < dataModel.indicators.length && i + 10 < dataModel.depthLevels.length){
							dataModel.indicators[i+10] = dataPrice;
							dataModel.depthLevels[i+10].setValue(dataAmount);
						}
					}

					// Per-order volumes follow the levels: a count and then that many ints for
					// buys, then the same for sells. At most 50 of each are stored.
					this.buyCount = Dis.readInt();//buy--买
					for(int i = 0;i < this.buyCount && i < 50;++i){
						this.buyVolumes[i] = Dis.readInt();

					}//买量

					this.sellCount = Dis.readInt();
					for(int i = 0;i < this.sellCount && i < 50;++i){
						this.sellVolumes[i] = Dis.readInt();

					}//卖量
				}

			}
		} catch (Exception likeso) {
			likeso.printStackTrace();
		}
		this.handler.post(new QuoteL2RefreshRunnable(this));
		return true;
	}

	@Override
	protected final StockData nextGoods(){
		StockData nextQuote = super.nextGoods();
		int count = 0;
		while(StockData.isIndex(nextQuote.code)){
			nextQuote = super.nextGoods();
			++count;
			if(count >= pageSize) break;
		}
		return nextQuote;
	}

	@Override
	protected final StockData previousGoods(){
		StockData prevQuote = super.previousGoods();
		int count = 0;
		while(StockData.isIndex(prevQuote.code)){
			prevQuote = super.previousGoods();
			++count;
			if(count >= pageSize) break;
		}
		return prevQuote;
	}

	@Override
	public final void init() {
		super.init();
	}

	/**
	 * Resets paging and sets the title and OK-button text; copyFrom calls this after copying.
	 */
	public final void setBlock(CBlock parentBlock) {
		this.parentBlock = parentBlock;
		pageIndex=0;
		this.resultFlag = true;
		this.defaultOkText = "菜单";
		this.titleText = "买卖十档";
	}

	@Override
	protected final void handleInput(String inputStr) {
		super.handleInput(inputStr);
	}



	@Override
	public final boolean initMenuBar()
	{
		CommonUtil.isAvailable();
		if(menuBar == null){
			menuBar = (CMenuBar)findView(R.id.menu);
		}else{
			menuBar.clear();
			menuItemHome = null;
			secondItemView = null;
			fourthItemView = null;
			thirdItemView = null;
			fifthItemView = null;
			eleventhItemView = null;
			sixthItemView = null;
			firstItemView = null;
			seventhItemView = null;
			eighthItemView = null;
			ninthItemView = null;
		}

		if(menuItemHome == null){
			menuItemHome = createMenuItem(R.drawable.btnhome, "首页");
			menuItemHome.setOnClickListener(new QuoteL2NavClickListener(this));
		}

		//分时

		if(firstItemView == null){
			firstItemView= createMenuItem(R.drawable.btnquote,"L2分时");
			firstItemView.setOnClickListener(new QuoteL2ClickListener(this));
		}

		//分析


		if(eleventhItemView == null){
			eleventhItemView = createMenuItem(R.drawable.btnl2detail, "L2分析");
			eleventhItemView.setOnClickListener(new QuoteL2TypeClickListener(this));
		}

		//十档 / 细节


		if(seventhItemView == null && !StockData.isIndex(dataModel.code) && !dataModel.isActive()){
			seventhItemView = createMenuItem(R.drawable.btnal, "十档");
			seventhItemView.setOnClickListener(new QuoteL2ListClickListener(this));
		}else if(ninthItemView == null && dataModel.isActive() && sectorType != 12 && sectorType != -12 && sectorType != 13 && sectorType != -13) {
			ninthItemView = createMenuItem(R.drawable.btnah, "细节");
			ninthItemView.setOnClickListener(new GridOpenClickListener(this));
		}


		//龙虎


		if(eighthItemView == null){
			eighthItemView = createMenuItem(R.drawable.btnl2minute, "龙虎");
			eighthItemView.setOnClickListener(new QuoteL2ToggleClickListener(this));
		}


		//更多

		if(sixthItemView == null){
			sixthItemView = createMenuItem(R.drawable.btnmore, "更多");
			sixthItemView.setOnClickListener(new QuoteL2HistoryClickListener(this));
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The OK key and key code 42 act as a click on the "龙虎" item; the event is consumed even
		// when that item does not exist.
		if (keyCode == CommonUtil.keyOk || keyCode == 42) {
			if(eighthItemView != null)
				eighthItemView.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int width = 320;
		int height = 256;
		int wm = MeasureSpec.getMode(widthMeasureSpec);
		int wv = MeasureSpec.getSize(widthMeasureSpec);
		if (wm == MeasureSpec.EXACTLY)
			width = wv;
		else if (wm == MeasureSpec.AT_MOST)
			width = Math.min(width, wv);
		int hm = MeasureSpec.getMode(heightMeasureSpec);
		int hv = MeasureSpec.getSize(heightMeasureSpec);
		int itemHeight = (int)-paint.ascent();
		if (hm == MeasureSpec.EXACTLY)
			height = hv;
		else{
			height = itemHeight * 24 + CommonUtil.lineWidth + getPaddingTop() + getPaddingBottom() + 10;
			
			if (hm == MeasureSpec.AT_MOST)
				height = Math.min(height, hv);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public final void updateMetrics(){
		// Requests a new layout so onMeasure picks up new font metrics before the superclass
		// updates the rest.
		requestLayout();
		super.updateMetrics();
	}

	@Override
	public final int getBlockType() {
		return 8;
	}


	@Override
	public final int getRequestId() {
		return 21803;
	}

	@Override
	public final short getTypeCode(){
		return 21803;
	}

	@Override
	protected final void onDataChanged() {
		super.onDataChanged();
		noData = StockData.isIndex(dataModel.code);
		pageIndex=0;

	}

}
