/*
 * Draws a history price chart for one security: candles or a close-price line, a volume
 * moving-average pane, a switchable indicator pane, a period menu at the right edge and a header
 * with quote figures. readData decodes a bit-packed server reply into PicHisRecord entries, which
 * insertSorted keeps in ascending seq order in dataList, and links news StockItems to nearby
 * records. recalcScale turns the visible tail of that list into price ticks and indicator bounds.
 * drawContent, drawForeground and drawOverlay then paint it inside the rectangles that layoutItems
 * computed. Touch and key handlers change barSpacing (zoom), periodType and chartType; a period or
 * data change calls onDataChanged to drop the cached records, then loadData to request new ones.
 * Unless compact is set, two flipper views are kept pointed at the same security; a compact block
 * draws only the indicator pane and a strip of indicator tabs.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.codec.BitReader;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockData;
import cn.galvizo.data.StockItem;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Implements ApplyCallback so that onApply can force a redraw once settings are applied elsewhere.
 */
public class CBlockPicHis extends CBlockPic implements ApplyCallback {

	/**
	 * Static, so it is shared by every instance; layoutItems overwrites it with 1.8 times the 13px
	 * text line height, and onTapAt and the compact layout read it.
	 */
	private static float rowHeight = 20.0F;
	protected static String[] periodNames;
	/**
	 * names and types are parallel arrays. names[k] is the tab label drawn by drawIndicatorMenu,
	 * and types[k] is the chartType that tab highlights, so both arrays must keep the same length
	 * and order.
	 */
	protected String names[] = { "资金博弈", "大单比率", "资金流变", "筹码聚散", "超级资金", "MACD", "KDJ", "RSI", "WR", "VR" };
	protected byte[] types = new byte[] { 9, 10, 8, 11, 12, 3, 4, 5, 6, 7 };
	/**
	 * Parallel to periodNames. Values below 100 are the day-based periods; 100 and above are
	 * minute periods, which changes how seq is built in readData and how getLabel and drawContent
	 * format it.
	 */
	protected static byte[] periodTypes;
	/**
	 * Per-process counters, indexed like usageLimits. Slot 0 gates PicHisLoadTask; slots 1 to 5
	 * gate PicHisCodeTask for chart types 8 to 12 (slot = chartType - 7). With limits of 1, each
	 * task is posted at most once per process.
	 */
	private static int[] usageCounts;
	private static int[] usageLimits;
	/**
	 * Smallest bar spacing for which data has been requested. writeData asks for viewWidth /
	 * lastBarSpacing bars, and onKeyDown reloads when zooming below it because more bars then fit.
	 */
	private int lastBarSpacing;

	/**
	 * Bottom edge of the date-label strip under drawRect, set by layoutItems and used for the
	 * outline drawn around that strip.
	 */
	protected float bottomY;
	/**
	 * PicHisRecord entries in ascending seq order, which findIndex's binary search depends on.
	 * copyFrom can make two blocks share this same Vector.
	 */
	protected Vector dataList;
	/**
	 * Pixel width of one bar. onKeyDown only ever steps it through 2, 4, 6 and 10.
	 */
	protected int barSpacing;
	/**
	 * Width kept free to the right of drawRect for the vertical period menu.
	 */
	protected int rightMargin;
	/**
	 * Always one of the periodTypes values; it is sent in each request and must match the period
	 * echoed back in readData.
	 */
	public byte periodType;
	/**
	 * 0 colours candles by record kind and draws buy/sell marks; 1 draws plain red and
	 * grid-coloured candles and adds 4 to the request id.
	 */
	public int viewMode;
	/**
	 * Selects indicatorBlock through setChartType; its value is also the millions part of
	 * getRequestId.
	 */
	protected byte chartType;
	protected IndicatorSeries indicatorBlock;
	/**
	 * Read from the reply when the loading or subscribe flag is set; the first visible record with
	 * a larger seq anchors the notice box in drawContent.
	 */
	protected int featureDate;
	/**
	 * 0 means the candle layout with its volume and indicator panes; any other value is a single
	 * close-price line. resetViewType always sets it back to 0.
	 */
	protected byte viewType;
	/**
	 * Filled by readData from optional bit-packed counts (3 in firstParams, up to 4 in
	 * secondParams); both are cleared before each decode.
	 */
	int[] firstParams;
	int[] secondParams;
	/**
	 * Smallest and largest seq decoded so far; writeData sends both back with the next request.
	 */
	protected int firstDate;
	protected int lastDate;
	/**
	 * Written into each request by writeData; onDataChanged resets both to 0 for a non-compact
	 * block.
	 */
	protected int loadedStart;
	protected int loadedEnd;
	/**
	 * Draws the moving-average pane over the prices; its value range is merged into the price
	 * scale by recalcScale.
	 */
	private PicHisMaIndicator volumeBlock;
	private int unusedCounter;
	protected CSubTitleBar subTitleBar2;
	protected CBlockFlipper flipper;
	protected CBlockPicHisFlipper indicatorFlipper;
	/**
	 * In compact mode it receives the index of the tapped indicator tab.
	 */
	protected SelectionListener clickListener;
	/**
	 * When true, the block skips the header, candles, date labels and period menu, and draws only
	 * the indicator pane with a tab strip under it.
	 */
	protected boolean compact;
	/**
	 * Set from bit 0x40 of the reply flags; together with chartType 8 to 12 it triggers
	 * PicHisCodeTask.
	 */
	protected boolean subscribeFlag;

	/**
	 * Both constructors set the same defaults; a change to one must be made in the other as well.
	 */
	public CBlockPicHis(Context context) {
		super(context);
		bottomY = 0.0F;
		dataList = new Vector();
		barSpacing = 6;
		lastBarSpacing = 6;
		rightMargin = 50;
		periodType = 0;
		viewMode = 0;
		volumeBlock = new PicHisMaIndicator(this);
		chartType = 0;
		indicatorBlock = null;
		featureDate = 0;
		viewType = 0;
		firstParams = new int[3];
		secondParams = new int[4];
		firstDate = 0;
		lastDate = 0;
		loadedStart = 0;
		loadedEnd = 0;
		unusedCounter = 0;
		subTitleBar2 = null;
		flipper = null;
		indicatorFlipper = null;
		clickListener = null;
		compact = false;
		// popupWindow is created only when still null, so an existing instance is kept rather than
		// replaced.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_pic));
		}
	}

	/**
	 * Layout-inflation constructor; it mirrors the defaults of the single-argument constructor.
	 */
	public CBlockPicHis(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		bottomY = 0.0F;
		dataList = new Vector();
		barSpacing = 6;
		lastBarSpacing = 6;
		rightMargin = 50;
		periodType = 0;
		viewMode = 0;
		volumeBlock = new PicHisMaIndicator(this);
		chartType = 0;
		indicatorBlock = null;
		featureDate = 0;
		viewType = 0;
		firstParams = new int[3];
		secondParams = new int[4];
		firstDate = 0;
		lastDate = 0;
		loadedStart = 0;
		loadedEnd = 0;
		unusedCounter = 0;
		subTitleBar2 = null;
		flipper = null;
		indicatorFlipper = null;
		clickListener = null;
		compact = false;
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_pic));
		}
	}

	/**
	 * Binary search on seq that returns the index or -1. It relies on dataList being sorted
	 * ascending. Example: for seqs [101, 103, 105] and target 105, k=1 gives 103 < 105 so i=2,
	 * then k=2 matches and 2 is returned.
	 */
	private int findIndex(PicHisRecord pichisrecord) {
		int j = dataList.size() - 1;
		int i = 0;
		while (i <= j) {
			int k = (i + j) / 2;
			int seq = ((PicHisRecord) dataList.elementAt(k)).seq;
			if (pichisrecord.seq == seq)
				return k;
			if (pichisrecord.seq > seq) {
				i = k + 1;
				continue;
			}
			j = k - 1;
		}
		return -1;
	}

	/**
	 * The visible window is the last chartWidth records, starting at l = max(0, size -
	 * chartWidth). Over that window i becomes the highest count (high) and j the lowest offset
	 * (low). Note that chartWidth here is the value left by the previous call; it is recomputed at
	 * the end.
	 */
	private void recalcScale() {
		int i = 0;
		int j = 0;
		int k = dataList.size();
		int l = k - chartWidth;
		if (l < 0)
			l = 0;
		// The first record in the window seeds both extremes, so no sentinel values are needed.
		for (int i1 = l; i1 < k; i1++) {
			PicHisRecord pichisrecord = (PicHisRecord) dataList.elementAt(i1);
			if (i1 == l || i < pichisrecord.count)
				i = pichisrecord.count;
			if (i1 == l || j > pichisrecord.offset)
				j = pichisrecord.offset;
		}

		// In candle mode the moving-average range is merged in, so its lines never leave the price
		// pane.
		if (viewType == 0) {
			volumeBlock.computeRange(l, k);
			if (volumeBlock.hasData) {
				if (i < (int) volumeBlock.maxValue)
					i = (int) volumeBlock.maxValue;
				if (j > (int) volumeBlock.minValue)
					j = (int) volumeBlock.minValue;
			}
		}
		// When there is no indicator or it has no data, the indicator axis defaults to 100 down to
		// 0.
		long l1 = 100L;
		long l2 = 0L;
		if (indicatorBlock != null) {
			indicatorBlock.computeRange(l, k);
			if (indicatorBlock.hasData) {
				l1 = indicatorBlock.maxValue;
				l2 = indicatorBlock.minValue;
			}
		}
		// Widens a nearly flat range so the axis does not collapse. The rule applies only when the
		// low is large enough that j*3/1000 exceeds 30. Example: i=j=20000 gives 20000*3/1000=60 >
		// 30, so i becomes 20030.
		if (i - j < 30 && j * 3 / 1000 > 30)
			i = 30 + j;
		// Five evenly spaced price ticks from high to low. Example: i=200, j=100 gives 200, 175,
		// 150, 125, 100.
		tickValues[0] = i;
		tickValues[1] = (i * 3 + j) / 4;
		tickValues[2] = (i + j) / 2;
		tickValues[3] = (i + j * 3) / 4;
		tickValues[4] = j;
		timeBounds[0] = l1;
		timeBounds[2] = l2;
		timeBounds[1] = (timeBounds[0] + timeBounds[2]) / 2L;
		// maxValue and minValue are reused here as the right edge of the plot and the x where bars
		// start after the axis labels.
		maxValue = drawRect.right;
		minValue = measureLabelWidth();
		// The cast applies before the integer division, so this counts whole bars. Example: 601 -
		// 1 px of width + 1 at spacing 6 gives 601 / 6 = 100 bars.
		chartWidth = (int) (1.0F + (maxValue - minValue)) / barSpacing;
	}

	/**
	 * viewType is reset to 0 whatever StockData.isReserved returns.
	 */
	private void resetViewType() {
		StockData.isReserved();
		viewType = 0;
	}

	/**
	 * Inserts in seq order and returns the new index; a record with an equal seq replaces the
	 * existing one. Both ends are tested before bisecting, so appending a newer record costs one
	 * pass. Example: for [10, 20, 30], seq 40 exceeds 30 and is inserted at 3. An empty list
	 * simply appends and returns 0.
	 */
	private int insertSorted(PicHisRecord pichisrecord) {
		int i = 0;
		int l = dataList.size() - 1;
		if (l >= 0) {
			while (i <= l) {
				int k = ((PicHisRecord) dataList.elementAt(i)).seq;
				if (pichisrecord.seq == k) {
					dataList.setElementAt(pichisrecord, i);
					return i;
				}
				if (pichisrecord.seq < k) {
					dataList.insertElementAt(pichisrecord, i);
					return i;
				}
				k = ((PicHisRecord) dataList.elementAt(l)).seq;
				if (pichisrecord.seq == k) {
					dataList.setElementAt(pichisrecord, l);
					return l;
				}
				if (pichisrecord.seq > k) {
					dataList.insertElementAt(pichisrecord, l + 1);
					return l + 1;
				}
				// Bisect only after the record is known to lie strictly between elements i and l.
				// The result is -1 only if the loop ends without placing it.
				int mid = (i + l) / 2;
				k = ((PicHisRecord) dataList.elementAt(mid)).seq;
				if (pichisrecord.seq == k) {
					dataList.setElementAt(pichisrecord, mid);
					return mid;
				}
				if (pichisrecord.seq > k) {
					i = mid + 1;
					continue;
				}
				l = mid - 1;
			}
			return -1;
		}
		dataList.addElement(pichisrecord);
		return i;
	}

	/**
	 * Draws one rounded button per period, stacked from f1 to f3 and highlighted where periodType
	 * matches. Button height f7 = (f3 - f1 - scaleFactor) / n and gap f8 = scaleFactor / (n + 1).
	 * Example: 320 px and scaleFactor 16 with 7 periods give f7 = 43.4 and f8 = 2.
	 * handlePeriodTouch must use the same geometry.
	 */
	private void drawPeriodMenu(Canvas canvas, float f, float f1, float f2, float f3) {
		int i = periodNames.length;
		float f7 = (f3 - f1 - scaleFactor) / (float) i;
		float f8 = scaleFactor / (float) (1 + i);
		paint.setTextAlign(Align.CENTER);
		paint.setColor(CommonUtil.volumeColor);
		paint.setTextSize(13.0F);
		float af[] = new float[] { 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };
		int ai[] = new int[] { -281519243, -284876751 };
		int ai2[] = periodType == periodTypes[0] ? new int[] { -285248256, -290840064 } : ai;
		float f9 = f1 + f8;
		// The first button is drawn before the loop. Each pass then draws button k and writes the
		// label for button k-1, so labels trail their buttons by one.
		drawGradientRoundRect(canvas, f + 2.0F, f9, f2, f9 + f7, af, ai2);
		int k = 1;
		for (; k < i; k++) {
			int[] ai3 = periodType == periodTypes[k] ? new int[] { -285248256, -290840064 }
					: new int[] { -281519243, -284876751 };
			drawGradientRoundRect(canvas, f + 2.0F, f9 + (float) k * (f7 + f8), f2, (float) k * (f7 + f8) + f9 + f7, af, ai3);
			paint.setColor(CommonUtil.maColor);
			paint.setColor(CommonUtil.volumeColor);
			// The baseline is k*(f7+f8) + f9 - f7/2 + f8, which is the centre of button k-1 pushed
			// down by 2*f8.
			canvas.drawText(periodNames[k - 1], (f + f2) / 2.0F, (float) k * (f7 + f8) + f9 - f7 / 2.0F + f8, paint);
		}

		// After the loop k equals n, so this writes the last label centred on the last button.
		canvas.drawText(periodNames[i - 1], (f + f2) / 2.0F, (float) k * (f7 + f8) + f9 - f7 / 2.0F + f8, paint);
	}

	/**
	 * Lays out horizontal tabs across [f, f2]. Each tab is its text width plus an equal share f5
	 * of the leftover width. onPressDown and onTouchMove hit-test with the same widths, so all
	 * three must change together.
	 */
	private void drawIndicatorMenu(Canvas canvas, float f, float f1, float f2, float f3) {
		int i = names.length;
		float f4 = 0.0F;
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(11F);
		for (int k = 0; k < i; k++)
			f4 += paint.measureText(names[k]);

		// Example: 400 px of width with 300 px of total text over 10 tabs gives 10 px of padding
		// per tab.
		float f5 = ((f2 - f) - f4) / (float) i;
		float f6 = paint.measureText(names[0]) + f5;
		// The first tab, the last tab and the middle tabs each get their own corner-radius array,
		// so only the two outer tabs are rounded.
		float af[] = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 6F, 6F };
		int ai[] = new int[] { -281519243, -284876751 };
		drawGradientRoundRect(canvas, f, f1, f + f6 - 1.0F, f3, af,
				chartType == types[0] ? new int[] { -285248256, -290840064 } : ai);
		float f10[] = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
		float f9 = f + f6;
		int l = 1;
		while (l < i) {
			int ai2[];
			if (chartType == types[l]) {
				ai2 = new int[] { -285248256, -290840064 };
			} else {
				ai2 = new int[] { -281519243, -284876751 };
			}
			if (l == i - 1) {
				f10 = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 6F, 6F, 0.0F, 0.0F };
				drawGradientRoundRect(canvas, f9, f1, f2 + 1.0F, f3, f10, ai2);
			} else {
				drawGradientRoundRect(canvas, f9, f1, f9 + f6 - 1.0F, f3, f10, ai2);
			}
			paint.setColor(CommonUtil.maColor);
			paint.setAntiAlias(false);
			canvas.drawLine(f9 - 1.0F, f1, f9 - 1.0F, f3, paint);
			paint.setAntiAlias(true);
			paint.setColor(CommonUtil.volumeColor);
			// As in drawPeriodMenu, the label of tab l-1 is drawn here, centred half a tab width
			// left of f9.
			canvas.drawText(names[l - 1], f9 - f6 / 2.0F, (f1 + f3) / 2.0F - paint.ascent() / 2.0F - 1.0F, paint);
			// f6 is updated to the width of tab l before f9 advances by it, so f9 - f6/2 is the
			// centre of the tab just finished.
			f6 = paint.measureText(names[l]) + f5;
			l++;
			f9 += f6;
		}

		canvas.drawText(names[i - 1], f9 - f6 / 2.0F, (f1 + f3) / 2.0F - paint.ascent() / 2.0F - 1.0F, paint);
		// Restores the 13px size that the other drawing code expects.
		paint.setTextSize(13F);
	}

	/**
	 * Returns true only when the tap lands on a period button in the right-hand column below
	 * chartTop. The geometry matches drawPeriodMenu, with top at chartTop + 2 and bottom at
	 * getBottom().
	 */
	private boolean handlePeriodTouch(float f, float f1) {
		if (f < drawRect.right || f1 < chartTop) {
			return false;
		}
		int i = periodTypes.length;
		int j = getBottom();
		// Button height and gap, computed exactly as in drawPeriodMenu.
		float f4 = ((float) j - chartTop - scaleFactor) / (float) i;
		float f5 = scaleFactor / (float) (1 + i);
		paint.setTextSize(13F);
		if (f1 > chartTop + 2.0F && f1 < (float) j) {
			int k = 0;
			float f6 = f1 - chartTop - 2.0F;
			// Subtracts one button-plus-gap per pass until the remainder is no longer positive.
			// Example: with 43.4 and 2, a tap 100 px down goes 54.6 (k=1), then 9.2 (k=2), then
			// stops, so k=2 and the third period is chosen. A tap below the last button leaves k
			// equal to n and is rejected.
			do {
				float f7 = (f6 - f4) - f5;
				if (f7 <= 0.0F)
					break;
				f6 = f7;
				k++;
			} while (k < i);

			if (k >= 0 && k < i) {
				int l = periodTypes[k];
				if (l != periodType) {
					periodType = (byte) l;
					// CommonUtil.tickCount holds the period for later blocks; setBlockWithType
					// reads it back. onDataChanged must clear the old records before loadData asks
					// for the new period.
					CommonUtil.tickCount = l;
					onDataChanged();
					loadData();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches outward up to two records on each side and returns the first linked StockItem. At
	 * each distance the later index is tried first. Returns null when nothing is found or i is
	 * negative.
	 */
	private StockItem getNearbyItem(int i) {
		if (i >= 0) {
			// At k=0 both probes hit the same record, so that record is checked twice before the
			// search widens.
			for (int k = 0; k < 3; k++) {
				PicHisRecord pichisrecord = null;
				if (i + k < dataList.size()) {
					pichisrecord = (PicHisRecord) dataList.elementAt(i + k);
					if (pichisrecord.dataSet != null)
						return pichisrecord.dataSet;
				}
				if (i - k >= 0 && i - k < dataList.size())
					pichisrecord = (PicHisRecord) dataList.elementAt(i - k);
				if (pichisrecord != null && pichisrecord.dataSet != null)
					return pichisrecord.dataSet;
			}
		}
		return null;
	}

	/**
	 * Clears the record list, which may be shared with a block set up by copyFrom, then releases
	 * both flippers and drops the references.
	 */
	@Override
	public final void release() {
		super.release();
		if (dataList != null)
			dataList.removeAllElements();
		if (flipper != null)
			flipper.release();
		flipper = null;
		if (indicatorFlipper != null)
			indicatorFlipper.release();
		indicatorFlipper = null;
	}

	@Override
	public final View getParentView() {
		return findView(R.id.pichis_content);
	}

	/**
	 * The 13px line height goes into scaleFactor. The header height originValue is the largest of
	 * three such lines plus lineWidth, textAscent, and one line of the big quote font plus a small
	 * line. infoRect is placed above drawRect, and one text line is left below drawRect for dates.
	 */
	@Override
	protected final void layoutItems() {
		paint.setTextSize(13.0F);
		scaleFactor = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
		rowHeight = scaleFactor * 1.8F;
		if (viewType == 0) {
			paint.setTextSize(CommonUtil.textSizeLarge * 2);
		} else {
			paint.setTextSize(CommonUtil.textSizeLarge * 3 / 2);
		}
		// Height of one line of the large price font plus one small line, so the header can fit
		// the big price.
		int i = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top + scaleFactor);
		originValue = getPaddingTop() + scaleFactor * 3.0F + CommonUtil.lineWidth;
		if (originValue < textAscent)
			originValue = textAscent;
		if (originValue < i)
			originValue = i;
		int left = getPaddingLeft();
		int right = getRight() - 1 - rightMargin;
		int infoTop = getPaddingTop() + 1;
		int infoBottom = (int) originValue + infoTop + 1;
		infoRect.set(left, infoTop, right, infoBottom);
		// The chart starts one pixel below the header. Its bottom leaves scaleFactor + 1 px for
		// the date labels, and that strip ends at bottomY.
		int chartTopY = infoRect.bottom + 1;
		int chartBottomY = getBottom() - getPaddingBottom() - (int) scaleFactor - 1;
		drawRect.set(left, chartTopY, right, chartBottomY);
		bottomY = chartBottomY + scaleFactor + 1.0F;
		chartTop = drawRect.top;
		// lowPrice..highPrice bound the price pane and minRange..maxRange the indicator pane.
		// drawForeground skips the indicator pane when maxRange is not above minRange.
		if (!compact) {
			offsetY = drawRect.bottom - 1;
			if (viewType == 0) {
				if (showLabels) {
					// With labels on, the split points are (chartTop + 4*offsetY)/8 and (chartTop
					// + 6*offsetY)/8. Example: chartTop 100 and offsetY 500 give 262.5 and 387.5,
					// and itemStart..labelBottom takes the rest.
					float f = (chartTop + offsetY * 4.0F) / 8.0F;
					lowPrice = chartTop + scaleFactor + 2.0F;
					highPrice = f - 1.0F;
					minRange = f + scaleFactor + 2.0F;
					maxRange = (chartTop + offsetY * 6.0F) / 8.0F - 1.0F;
					itemStart = (int) (maxRange + scaleFactor + 2.0F);
					labelBottom = (int) (offsetY - 1.0F);
				} else {
					// Two panes split at a third of the way from offsetY. Example: chartTop 100
					// and offsetY 500 give (100 + 1000)/3 = 366.7, so prices end at 365.7 and the
					// indicator starts one line lower.
					float f = (chartTop + offsetY * 2.0F) / 3.0F;
					lowPrice = chartTop + scaleFactor + 2.0F;
					highPrice = f - 1.0F;
					minRange = f + scaleFactor + 2.0F;
					maxRange = offsetY - 1.0F;
				}
			} else {
				// Line mode uses the whole chart for prices; minRange equals maxRange, which hides
				// the indicator pane.
				lowPrice = chartTop + 1.0F;
				highPrice = offsetY - 1.0F;
				minRange = highPrice;
				maxRange = highPrice;
			}
		} else {
			// Compact blocks keep only the indicator pane. It stops rowHeight - 5 px above the
			// bottom to leave room for the tab strip that drawContent draws from maxRange down.
			offsetY = getBottom() - 1;
			minRange = getPaddingTop() + 1 + scaleFactor;
			maxRange = offsetY - rowHeight + 5.0F;
		}
	}

	@Override
	protected final int getItemCount() {
		return dataList.size();
	}

	/**
	 * In non-compact mode it finds both flippers on first use, then points the indicator flipper
	 * at the new code. Funds and special markets get only the five technical indicators; other
	 * securities also get the five fund-flow ones. These lists must stay in step with setDataType.
	 */
	@Override
	protected final void setDataModel(StockData stockdata) {
		super.setDataModel(stockdata);
		if (!compact) {
			if (flipper == null) {
				flipper = (CBlockFlipper) findView(R.id.ctrl_kline_flipper);
				flipper.initTabs();
				flipper.parentBlock = this;
			}
			if (flipper != null)
				flipper.setDataModel(stockdata);
			if (indicatorFlipper == null) {
				indicatorFlipper = (CBlockPicHisFlipper) findView(R.id.ctrl_stock_history_flipper2);
				indicatorFlipper.buildPages();
			}
			// historyData and labels are parallel: each label pairs with the chart type at the
			// same position.
			if (indicatorFlipper != null) {
				indicatorFlipper.setDataType(stockdata.code);
				boolean flag = false;
				if (dataModel.isFund() || dataModel.isSpecialMarket())
					flag = true;
				String as[] = null;
				byte byte0[] = null;
				if (flag) {
					as = (new String[] { "MACD", "KDJ", "RSI", "WR", "VR" });
					byte0 = (new byte[] { 3, 4, 5, 6, 7 });
				} else {
					as = (new String[] { "资金博弈", "大单比率", "资金流变", "筹码聚散", "超级资金", "MACD", "KDJ", "RSI", "WR", "VR" });
					byte0 = (new byte[] { 9, 10, 8, 11, 12, 3, 4, 5, 6, 7 });
				}
				indicatorFlipper.historyData = byte0;
				indicatorFlipper.labels = as;
			}
		}
		// Every new data model starts in candle mode.
		resetViewType();
	}

	@Override
	public final void clearState() {
		super.clearState();
		if (flipper != null)
			flipper.clearState();
		if (indicatorFlipper != null)
			indicatorFlipper.clearState();
	}

	/**
	 * Recomputes scales, lets the base class draw, then draws the date axis, indicator panes,
	 * candles or line, the notice box, the header buttons and the period menu, and finally the
	 * overlay.
	 */
	@Override
	protected final void drawContent(Canvas canvas) {
		recalcScale();
		super.drawContent(canvas);
		// Half the candle body width. Example: spacing 6 gives i = 2, so a body spans 2*2+1 = 5 px
		// and leaves one px between bars.
		int i = barSpacing / 2 - 1;
		int k = dataList.size();
		// startIndex right-aligns the newest records. Example: 250 records with 100 that fit gives
		// startIndex 150; fewer records than fit gives 0.
		chartWidth = (int) (drawRect.right - minValue) / barSpacing;
		startIndex = k - chartWidth;
		if (startIndex < 0)
			startIndex = 0;
		paint.setColor(-16776961);
		paint.setStyle(Style.FILL);
		float f = -1.0F;
		float f1 = -1.0F;
		// Close of the bar just left of the window, so that line mode can draw its first segment
		// entering from the left edge.
		int j = startIndex > 0 && startIndex < k ? ((PicHisRecord) dataList.elementAt(startIndex - 1)).level : 0;
		if (!compact) {
			int l1 = 0;
			int k5 = 0;
			float labelX = minValue;
			paint.setAntiAlias(true);
			int idx = startIndex;
			while (idx < k) {
				PicHisRecord pichisrecord = (PicHisRecord) dataList.elementAt(idx);
				float f4 = indexToValue(idx - startIndex);
				int k4;
				// The date key drops the time of day: seq/100 for day periods and seq/10000 for
				// minute bars. Example: minute seq 403050935 gives key 40305.
				if (periodType < 100) {
					k4 = pichisrecord.seq / 100;
				} else {
					k4 = pichisrecord.seq / 10000;
				}

				// A tick and label are drawn when the key changes and x is past the end of the
				// previous label; this keeps labels from overlapping. The first visible bar gets
				// no dashed gridlines.
				if (l1 != k4 && f4 >= labelX) {
					paint.setColor(CommonUtil.colorShadow);
					canvas.drawLine(f4, 1.0F + offsetY, f4, offsetY - paint.ascent(), paint);
					if (idx != startIndex) {
						drawDashedLineColor(canvas, f4, lowPrice, f4, highPrice, CommonUtil.colorShadow);
						drawDashedLineColor(canvas, f4, minRange, f4, maxRange, CommonUtil.colorShadow);
					}

					float f2 = 1.0F + f4;
					int l7 = k4 / 100;
					String s;
					// The higher part (key/100) is printed with a slash only when it differs from
					// the previous label, otherwise just the last two digits. Example: key 40305
					// prints "403/05", and a later 40306 prints "06".
					if (k5 != l7) {
						s = String.valueOf(l7);
						s = (new StringBuilder(String.valueOf(s))).append('/').append(CommonUtil.padNumber(k4 % 100, 2)).toString();
					} else {
						s = CommonUtil.padNumber(k4 % 100, 2);
						l7 = k5;
					}

					CommonUtil.getPageSize();
					// Stops labelling once a label would start within 10 px of viewWidth.
					if (f2 + 10F >= viewWidth) {
						break;
					}
					// The value returned by drawTextWithAlign, added to the start x, becomes the
					// minimum x for the next label.
					labelX = CommonUtil.drawTextWithAlign(canvas, s, f2, 1.0F + (offsetY - paint.ascent()), Align.LEFT, CommonUtil.volumeColor, 13F, paint) + f2;
					k5 = l7;
				} else {
					// If no label was drawn, the previous key is kept. A skipped change then
					// triggers again on the next bar that has room.
					k4 = l1;
				}
				idx++;
				l1 = k4;
			}
			paint.setAntiAlias(false);
			CommonUtil.drawRectOutline(canvas, drawRect.left, offsetY, drawRect.right, bottomY - 1.0F, CommonUtil.colorShadow, paint);
		}
		if (compact)
			drawIndicatorMenu(canvas, drawRect.left, maxRange, drawRect.right, getBottom() - 1);

		recalcScale();
		paint.setTextSize(CommonUtil.textSizeLarge);
		if (viewType == 0) {
			if (!compact) {
				volumeBlock.drawAll(canvas, startIndex, k);
			}
			if (indicatorBlock != null) {
				indicatorBlock.drawAll(canvas, startIndex, k);
			}
		}

		paint.setColor(CommonUtil.colorPlain);
		paint.setTextSize(13F);
		int featureIndex = 0;
		if (!compact) {
			for (int j9 = startIndex; j9 < k && dataModel != null; j9++) {
				PicHisRecord pichisrecord1 = (PicHisRecord) dataList.elementAt(j9);
				float f5 = indexToValue(j9 - startIndex);

				if (pichisrecord1.dataSet != null) {
					drawMarker(canvas, f5);
				}

				// Keeps the first visible index whose seq is past a positive featureDate. That
				// index anchors the notice box below.
				featureIndex = featureIndex == 0 && ((PicHisRecord) dataList.elementAt(j9)).seq > featureDate && featureDate > 0 ? j9 : featureIndex;

				if (viewType == 0) {
					float openY = indexToPrice(pichisrecord1.open);
					float highY = indexToPrice(pichisrecord1.count);
					float lowY = indexToPrice(pichisrecord1.offset);
					float closeY = indexToPrice(pichisrecord1.level);
					// In viewMode 0, records with positive kind are drawn red and the rest
					// grid-coloured. Rising bars (close at or above open) get an outline and
					// falling bars a filled body. kind 1 adds an up mark with B under the low, and
					// kind -1 adds S over the high.
					if (viewMode == 0) {
						if (pichisrecord1.kind > 0) {
							if (pichisrecord1.level >= pichisrecord1.open) {
								// A bar with close equal to open is drawn as a horizontal tick,
								// since a zero-height body would not show.
								if (closeY == openY) {
									CommonUtil.drawLineColored(canvas, f5 - i, closeY, f5 + i, closeY, CommonUtil.colorRed, paint);
								} else {
									CommonUtil.drawRectOutline(canvas, f5 - i - 1.0F, closeY, f5 + i, openY, CommonUtil.colorRed, paint);
								}
								CommonUtil.drawLineColored(canvas, f5, highY, f5, closeY, CommonUtil.colorRed, paint);
								CommonUtil.drawLineColored(canvas, f5, lowY, f5, openY, CommonUtil.colorRed, paint);
							} else {
								if (closeY > openY) {
									CommonUtil.fillRect(canvas, f5 - i - 1.0F, openY, f5 + i, closeY, CommonUtil.gridColor, paint);
								}
								if (closeY == openY) {
									CommonUtil.drawLineColored(canvas, f5 - i, closeY, f5 + i, closeY, CommonUtil.colorRed, paint);
								} else {
									CommonUtil.fillRect(canvas, f5 - i - 1.0F, openY, f5 + i, closeY, CommonUtil.colorRed, paint);
								}
								CommonUtil.drawLineColored(canvas, f5, highY, f5, openY, CommonUtil.colorRed, paint);
								CommonUtil.drawLineColored(canvas, f5, lowY, f5, closeY, CommonUtil.colorRed, paint);
							}
						} else if (pichisrecord1.level >= pichisrecord1.open) {
							if (closeY == openY) {
								CommonUtil.drawLineColored(canvas, f5 - i, closeY, f5 + i, closeY, CommonUtil.gridColor, paint);
							} else {
								CommonUtil.drawRectOutline(canvas, f5 - i - 1.0F, closeY, f5 + i, openY, CommonUtil.gridColor, paint);
							}
							CommonUtil.drawLineColored(canvas, f5, highY, f5, closeY, CommonUtil.gridColor, paint);
							CommonUtil.drawLineColored(canvas, f5, lowY, f5, openY, CommonUtil.gridColor, paint);
						} else {
							if (closeY == openY) {
								CommonUtil.drawLineColored(canvas, f5 - i, closeY, f5 + i, closeY, CommonUtil.gridColor, paint);
							} else {
								CommonUtil.fillRect(canvas, f5 - i - 1.0F, openY, f5 + i, closeY, CommonUtil.gridColor, paint);
							}
							CommonUtil.drawLineColored(canvas, f5, highY, f5, openY, CommonUtil.gridColor, paint);
							CommonUtil.drawLineColored(canvas, f5, lowY, f5, closeY, CommonUtil.gridColor, paint);
						}

						// The anti-aliasing turned on for the marks is turned off again after the
						// branch, so candle edges stay sharp.
						paint.setAntiAlias(true);
						if (pichisrecord1.kind == 1) {
							paint.setTextSize(CommonUtil.textSizeLarge);
							paint.setColor(CommonUtil.colorYellow);
							CommonUtil.drawMarkArrow(canvas, pichisrecord1.kind, f5, 2.0F + lowY, paint);
							paint.setTextAlign(Align.LEFT);
							canvas.drawText("B", f5 - paint.measureText("B") / 2.0F, lowY - paint.ascent() + 5F, paint);
						} else if (pichisrecord1.kind == -1) {
							paint.setTextSize(CommonUtil.textSizeLarge);
							paint.setColor(CommonUtil.colorGreen);
							CommonUtil.drawMarkArrow(canvas, pichisrecord1.kind, f5, highY - 2.0F, paint);
							paint.setTextAlign(Align.LEFT);
							canvas.drawText("S", f5 - paint.measureText("S") / 2.0F, paint.ascent() + highY + 5F, paint);
						}
						paint.setAntiAlias(false);
					} else {
						paint.setAntiAlias(false);
						if (pichisrecord1.level >= pichisrecord1.open) {
							if (closeY == openY) {
								CommonUtil.drawLineColored(canvas, f5 - i, closeY, f5 + i, closeY, CommonUtil.colorRed, paint);
							} else {
								CommonUtil.drawRectOutline(canvas, f5 - i - 1.0F, closeY, f5 + i, openY, CommonUtil.colorRed, paint);
							}
							CommonUtil.drawLineColored(canvas, f5, highY, f5, closeY, CommonUtil.colorRed, paint);
							CommonUtil.drawLineColored(canvas, f5, lowY, f5, openY, CommonUtil.colorRed, paint);
						} else {
							if (closeY == openY) {
								CommonUtil.drawLineColored(canvas, f5 - i, closeY, f5 + i, closeY, CommonUtil.gridColor, paint);
							} else {
								CommonUtil.fillRect(canvas, f5 - i - 1.0F, openY, i + f5 + 1.0F, closeY + 1.0F, CommonUtil.gridColor, paint);
							}
							CommonUtil.drawLineColored(canvas, f5, highY, f5, openY, CommonUtil.gridColor, paint);
							CommonUtil.drawLineColored(canvas, f5, lowY, f5, closeY, CommonUtil.gridColor, paint);
						}
					}
				} else {
					paint.setAntiAlias(false);
					float closeY = indexToPrice(pichisrecord1.level);
					if (f < 0.0F || f1 < 0.0F) {
						if (j9 > startIndex) {
							f = indexToValue(j9 - startIndex - 1);
							f1 = indexToPrice(j);
						} else {
							f1 = closeY;
							f = f5;
						}
					}
					// After drawing, the current point becomes the start of the next segment.
					CommonUtil.drawLineColored(canvas, f, f1, f5, closeY, CommonUtil.colorPlain, paint);
					j = pichisrecord1.level;
					f1 = closeY;
					f = f5;
				}
			}

			// drawTextBox tries the three messages in turn and keeps the first that fits. The box
			// spans from the bar before featureIndex to the right edge of the plot, over the price
			// pane.
			if (featureIndex > 0 && loadingFlag) {
				float x = indexToValue(featureIndex - startIndex - 1);
				if (viewMode == 0) {
					drawTextBox(canvas, (new String[] { "特色功能已过期，请付费开通", "特色功能需开通", "过期" }), x, lowPrice, maxValue,
							highPrice);
				}
			}
		}
		paint.setAntiAlias(true);
		BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_flag);
		// Header buttons are laid out right to left: back bitmap, "小" label, zoom-out bitmap, "大"
		// label, zoom-in bitmap. They are vertically centred between a quarter and three quarters
		// of the header height. onPressDown and onTouchMove hit-test the same strip.
		if (!compact) {
			getRight();
			float top = originValue / 4.0F;
			float right = getRight() - 2;
			float bottom = originValue * 3.0F / 4.0F;

			// The bitmaps are decoded from resources on every frame.
			Bitmap bitmap = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_back);
			float f15 = right - bitmap.getWidth();
			paint.setTextAlign(Align.LEFT);
			canvas.drawBitmap(bitmap, f15, (bottom - top - bitmap.getHeight()) / 2.0F + top, paint);
			paint.setColor(CommonUtil.volumeColor);
			paint.setTextSize(CommonUtil.textSizeLarge);

			Bitmap bitmap1 = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_zoom_in);
			Bitmap bitmap2 = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_zoom_out);

			float f17 = f15 - paint.measureText("小") - 5F;
			canvas.drawText("小", f17, top - paint.ascent() + (bottom - top + paint.ascent()) / 2.0F, paint);
			float f19 = f17 - bitmap2.getWidth() - 2.0F;
			canvas.drawBitmap(bitmap2, f19, (bottom - top - bitmap2.getHeight()) / 2.0F + top + 3F, paint);
			float f20 = f19 - paint.measureText("大") - 5F;
			canvas.drawText("大", f20, top - paint.ascent() + (bottom - top + paint.ascent()) / 2.0F, paint);
			canvas.drawBitmap(bitmap1, f20 - bitmap1.getWidth() - 2.0F, top + (bottom - top - bitmap1.getHeight()) / 2.0F + 3F, paint);

			drawPeriodMenu(canvas, drawRect.right + 1, chartTop + 2.0F, drawRect.right + rightMargin - 3, getBottom());
		}

		// Drawn last so the crosshair and value box sit on top of the bars.
		drawOverlay(canvas);
	}

	/**
	 * Tries each string in order, wrapped to width maxValue - f, and keeps the first whose line
	 * count fits (f3 - f1) / lineHeight. Example: 100 px of height at 16 px per line allows 6
	 * lines. If no string fits, the vector is left empty and only the box is drawn.
	 */
	protected final void drawTextBox(Canvas canvas, String as[], float f, float f1, float f2, float f3) {
		if (as == null || as.length == 0)
			return;
		paint.setColor(CommonUtil.colorOverlay);
		paint.setTextSize(13F);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		float f4 = -paint.ascent() + 1.0F;

		Vector vector = new Vector();
		int i = 0;
		do {
			if (i >= as.length)
				break;
			splitText(as[i], vector, maxValue - f);

			// Lines that fit between f1 and f3, each line being ascent + 1 px high.
			int j = (int) ((f3 - f1) / f4);
			if (vector.size() <= j)
				break;
			vector.removeAllElements();
			i++;
		} while (true);

		int lineCount = vector.size();
		canvas.drawRect(f, f1, f2, f3, paint);
		paint.setColor(CommonUtil.colorYellow);
		paint.setTextAlign(Align.LEFT);
		int k = 0;
		do {
			if (k >= lineCount)
				break;
			// The block of lines is centred vertically between f1 and f3, and each line is centred
			// horizontally between f and maxValue.
			float f5 = ((f1 + f3) / 2.0F - ((float) lineCount * f4) / 2.0F - paint.ascent()) + 1.0F + (float) k * f4;
			String s = (String) vector.elementAt(k);
			if (s != null) {
				float f6 = paint.measureText(s);
				canvas.drawText((String) vector.elementAt(k), ((maxValue + f) - f6) / 2.0F, f5, paint);
			}
			k++;
		} while (true);
	}

	/**
	 * Turns this block into a history chart owned by cblock, with the 2/3 price split (showLabels
	 * off). It applies the chart type before onDataChanged clears the records, and takes the
	 * period from the shared CommonUtil.tickCount.
	 */
	public final void setBlockWithType(CBlock cblock, byte byte0) {
		defaultWidth = 200;
		parentBlock = cblock;
		// Only a CBlockGoods parent supplies a sourceBlock; otherwise the field keeps its earlier
		// value.
		if (cblock != null && (cblock instanceof CBlockGoods))
			sourceBlock = ((CBlockGoods) cblock).sourceBlock;
		isHistory = true;
		showLabels = false;
		setChartType(byte0);
		// The period is read after setChartType, so a type change never resets it.
		periodType = (byte) CommonUtil.tickCount;
		onDataChanged();
	}

	/**
	 * The order of the writes is the request format the server reads. Any exception ends writing
	 * silently, which can leave a partial request in the stream.
	 */
	@Override
	public final void writeData(DataOutputStream dataoutputstream) {
		try {
			dataoutputstream.writeInt(dataModel.code);
			dataoutputstream.writeByte(lineStyle);
			dataoutputstream.writeByte(displayMode);
			dataoutputstream.writeInt(dataModel.volume.getPacked());
			dataoutputstream.writeInt(dataModel.turnover.getPacked());
			dataoutputstream.writeByte(viewType);
			dataoutputstream.writeByte(periodType);
			// Bars requested, as a short. Example: viewWidth 600 at lastBarSpacing 6 asks for 100
			// bars.
			dataoutputstream.writeShort((short) (viewWidth / lastBarSpacing));
			dataoutputstream.writeInt(loadedStart);
			dataoutputstream.writeInt(loadedEnd);
			dataoutputstream.writeByte(0);
			// The indicator section is written only in candle mode.
			if (viewType == 0) {
				volumeBlock.write(dataoutputstream);
				dataoutputstream.writeByte(chartType);
				if (indicatorBlock != null)
					indicatorBlock.write(dataoutputstream);
				dataoutputstream.writeInt(firstDate);
				dataoutputstream.writeInt(lastDate);
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Hit tests run in order: header buttons, then the period menu, then the tab row at the
	 * bottom, and otherwise a news popup for the bar under the finger. Each earlier zone consumes
	 * the touch.
	 */
	@Override
	protected final boolean onPressDown(float f, float f1) {
		StockItem item = null;

		if (!compact) {
			float rightX = (float) getRight() - (float) labelWidth;
			// Button zone: the rightmost labelWidth pixels, between 1/4 and 13/16 of the header
			// height. Any touch in it is consumed, even between buttons.
			if (f > rightX && f < rightX + (float) labelWidth && f1 > originValue / 4.0F && f1 < originValue * 13.0F / 16.0F) {
				Bitmap bitmap = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_back);
				float edgeX = rightX + (float) labelWidth;
				float leftX = edgeX - (float) bitmap.getWidth();

				// The back bitmap sends keyOk, which onKeyDown turns into showPicCur.
				if (f > leftX && f < edgeX) {
					onKeyDown(CommonUtil.keyOk, null);
				}

				// Each zoom zone is a label width plus its bitmap width plus 12 px of padding. The
				// "小" zone maps to keyDown (smaller spacing), and the "大" zone further left maps
				// to keyUp.
				Bitmap bitmap1 = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_zoom_out);
				float smllX = leftX - paint.measureText("小") - 12F - (float) bitmap1.getWidth();
				if (f > smllX && f < leftX) {
					onKeyDown(CommonUtil.keyDown, null);
				}

				Bitmap bitmap2 = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_zoom_in);
				float bigX = smllX - paint.measureText("大") - 12F - (float) bitmap2.getWidth();
				if (f > bigX && f < smllX) {
					onKeyDown(CommonUtil.keyUp, null);
				}
				return true;
			}
			if (handlePeriodTouch(f, f1))
				return true;
		}
		// Tab hit test using the same widths as drawIndicatorMenu. Example: tabs 60 and 70 wide
		// with x = 100 give 40 after the first, then a negative value, so i = 1.
		if (f1 > maxRange - scaleFactor && f1 < (float) getBottom()) {
			int itemCount = names.length;
			float localX = f - (float) drawRect.left;
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(11F);
			float imageWidth = 0.0F;
			for (int i2 = 0; i2 < itemCount; i2++) {
				imageWidth += paint.measureText(names[i2]);
			}
			float horizontalPadding = ((float) drawRect.width() - imageWidth) / (float) itemCount;
			int i = 0;
			while (localX > 0.0F) {
				localX -= (paint.measureText(names[i]) + horizontalPadding);
				if (!(localX > 0.0F) || ++i >= itemCount)
					break;
			}

			// Only compact blocks act on the tab choice; a non-compact block still consumes the
			// touch.
			if (i < types.length && types[i] > 0 && compact) {
				stopRequest();
				if (clickListener != null)
					clickListener.onSelectionChanged(i);
			}
			return true;
		}

		// Maps x to a record index. Outside the list, showNewsDialog receives null.
		int index = (int) xToIndex(f) + startIndex;
		System.out.println("x=" + f + " nPos=" + index);
		return showNewsDialog(dataList != null && index < dataList.size() ? getNearbyItem(index) : item);
	}

	/**
	 * Copies state only from another CBlockPicHis and only when the base copy succeeds.
	 * setBlockWithType runs first, so its onDataChanged clears this block's old list before the
	 * source's list is adopted by reference.
	 */
	@Override
	public final boolean copyFrom(CBlock cblock) {
		boolean flag = false;
		if (cblock instanceof CBlockPicHis) {
			if (super.copyFrom(cblock)) {
				// This also reloads periodType from CommonUtil.tickCount instead of copying it
				// from the source.
				setBlockWithType(cblock.parentBlock, ((CBlockPicHis) cblock).chartType);
				viewMode = ((CBlockPicHis) cblock).viewMode;
				if (lastBarSpacing > barSpacing)
					lastBarSpacing = barSpacing;
				// From here both blocks share one Vector, so release or onDataChanged on either
				// one affects the other.
				dataList = ((CBlockPicHis) cblock).dataList;
				displayMode = 0;
				// compact is copied after setBlockWithType, so the onDataChanged inside it ran
				// with this block's earlier compact value.
				compact = ((CBlockPicHis) cblock).compact;
				if (!compact) {
					if (flipper == null)
						flipper = (CBlockFlipper) findView(R.id.ctrl_kline_flipper);
					if (flipper != null) {
						flipper.initTabs();
						flipper.refreshOnFlag(false);
						flipper.parentBlock = this;
						flipper.copyFrom(((CBlockPicHis) cblock).flipper);
					}
					if (indicatorFlipper == null)
						indicatorFlipper = (CBlockPicHisFlipper) findView(R.id.ctrl_stock_history_flipper2);
					if (indicatorFlipper != null) {
						indicatorFlipper.copyFrom(((CBlockPicHis) cblock).indicatorFlipper);
						indicatorFlipper.refreshOnFlag(false);
						indicatorFlipper.releaseCache();
					}
				}
				// Calls the base reset directly, skipping this class's own override.
				super.reset();
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Decodes one reply. Replies whose code or period differ from the current ones leave the data
	 * unchanged, but the task checks and the refresh post below still run. Always returns true;
	 * exceptions are printed and swallowed.
	 */
	@Override
	public final boolean readData(DataInputStream datainputstream, NetworkThread networkthread) {
		try {
			// Header: the security code and the period the reply belongs to.
			int i = datainputstream.readInt();
			byte byte0 = datainputstream.readByte();
			if (i == dataModel.code && byte0 == periodType) {
				int j = 1;
				// j is the default minute step between minute bars (5, 15, 30 or 60), used when a
				// bar carries no explicit time. Day periods keep 1.
				switch (periodType) {
				case 100:
					j = 5;
					break;

				case 101:
					j = 15;
					break;

				case 102:
					j = 30;
					break;

				case 103:
					j = 60;
					break;

				default:
					break;
				}

				// Flag byte. 4 means a body follows. 8 means previous close and name follow. 0x80
				// and 0x40 set loadingFlag and subscribeFlag. 0x20 means close-only records. 0x10
				// ends loading; without it, 2 marks more pending.
				byte byte1 = datainputstream.readByte();
				if (byte1 != 0) {
					if ((byte1 & 4) != 0) {
						if ((byte1 & 8) != 0) {
							lineStyle = 0;
							dataModel.prevClose = datainputstream.readInt();
							dataModel.name = CommonUtil.readString(datainputstream);
							CommonUtil.pushHistory(dataModel.code, dataModel.name);
						}
						if ((byte1 & 0x80) != 0)
							loadingFlag = true;
						else
							loadingFlag = false;
						if ((byte1 & 0x40) != 0)
							subscribeFlag = true;
						else
							subscribeFlag = false;
						// featureDate is present only when one of the two flags is set.
						if (loadingFlag || subscribeFlag) {
							featureDate = datainputstream.readInt();
						}
						// News item count; a negative count is rejected by throwing, which ends
						// decoding.
						int j1 = datainputstream.readInt();
						if (j1 < 0)
							throw new IOException("invalid item count: " + j1);
						Vector infoList = new Vector();
						for (int i1 = 0; i1 < j1; i1++) {
							int i2 = datainputstream.readInt();
							long l1 = datainputstream.readLong();
							infoList.addElement(new StockItem(dataModel.code, l1, i2, "", ""));
						}
						// Replaces the security's news list with the items from this reply.
						if (dataModel != null) {
							dataModel.blocks = null;
							dataModel.blocks = new StockItem[infoList.size()];
							infoList.copyInto(dataModel.blocks);
						}

						// When set, records carry only close prices: the OHLC, extra values and
						// indicator series are all skipped.
						boolean flag1 = (byte1 & 0x20) != 0;

						// Everything after the news list is bit-packed and read through one
						// BitReader, in a fixed order.
						BitReader bitreader = new BitReader(datainputstream);
						if ((byte) bitreader.readBits(1, true) == 1) {
							dataModel.volume = bitreader.readDecimal(BitReader.VOLUME, dataModel.volume);
							dataModel.turnover = bitreader.readDecimal(BitReader.AMOUNT, dataModel.turnover);
						}

						// Parameters are cleared first so that absent optional fields read as 0.
						firstParams[0] = firstParams[1] = firstParams[2] = 0;
						secondParams[0] = secondParams[1] = secondParams[2] = secondParams[3] = 0;
						byte indicatorKind = 0;
						int j2 = 0;
						// Three optional counts, then a 4-bit indicator kind. A nonzero kind is
						// followed by a 2-bit series count plus one (1 to 4) and that many
						// optional parameters.
						if (!flag1) {
							for (int l2 = 0; l2 < 3; l2++) {
								if ((byte) bitreader.readBits(1, true) != 0)
									firstParams[l2] = bitreader.readValue(BitReader.COUNT, null, false);
							}
							indicatorKind = (byte) bitreader.readBits(4, true);
							if (indicatorKind != 0) {
								j2 = bitreader.readBits(2, true) + 1;
								for (int j4 = 0; j4 < j2; j4++) {
									if ((byte) bitreader.readBits(1, true) != 0)
										secondParams[j4] = bitreader.readValue(BitReader.COUNT, null, false);
								}
							}
						}

						// Number of records that follow.
						int i5 = bitreader.readValue(BitReader.COUNT, null, false);
						if (i5 > 0) {
							int k5;
							// One bit picks a price multiplier of 1 or 10 for every price in this
							// reply. Example: a decoded 1234 with multiplier 10 is stored as
							// 12340.
							if ((byte) bitreader.readBits(1, true) == 0)
								k5 = 1;
							else
								k5 = 10;
							// word0 is the running time of day; al holds the previous record's
							// extra values, and adecimal the previous indicator values used as
							// bases for deltas.
							short word0 = 0;
							int al[] = new int[3];
							PackedDecimal adecimal[] = new PackedDecimal[4];
							int i3 = 0;
							int i6 = 0;
							for (int l2 = 0; l2 < i5; l2++) {
								PicHisRecord pichisrecord2 = new PicHisRecord(this);
								// Day periods store the offset date directly. i6 carries the
								// previous date as the delta base for the next record.
								if (periodType < 100) {
									i6 = bitreader.readValue(BitReader.DATE, new Integer(i6), false);
									pichisrecord2.seq = CommonUtil.offsetDate(i6);
								} else {
									int l5 = bitreader.readValue(BitReader.MINUTE_DATE, new Integer(i6), false);
									int date = CommonUtil.offsetDate(l5);
									// A new date resets the running time, so the first bar of a
									// day builds its time from 0.
									if (l5 != i6)
										word0 = 0;
									else
										l5 = i6;
									// The time advances either by an explicit TIME value or by the
									// default step j.
									word0 = CommonUtil.addTimeHhmm(word0,
											(byte) bitreader.readBits(1, true) != 0
													? (short) bitreader.readValue(BitReader.TIME, null, false)
													: (short) j);
									// Minute bars encode seq as (yyyymmdd % 100000) * 10000 +
									// hhmm, so 20240305 at 09:35 becomes 40305 * 10000 + 935 =
									// 403050935. This fits in an int, and seq % 10000 gives
									// hhmm back for formatDate.
									pichisrecord2.seq = date % 100000 * 10000 + word0;
									i6 = l5;
								}

								// 0 marks a full record with a price. 1 marks an indicator-only
								// update that is merged into an existing record further down.
								byte byte8 = (byte) bitreader.readBits(1, true);
								// The first record's close is absolute; later ones are deltas from
								// the previous close, which is held unscaled in i3.
								if (byte8 == 0) {
									if (l2 == 0)
										i3 = bitreader.readValue(BitReader.PRICE, null, false);
									else
										i3 = bitreader.readValue(BitReader.PRICE_DELTA, new Integer(i3), false);

									pichisrecord2.level = i3 * k5;
									// In line mode high, low and open are all set to the close,
									// without the multiplier.
									if (viewType != 0) {
										pichisrecord2.offset = i3;
										pichisrecord2.count = i3;
										pichisrecord2.open = i3;
									}

									// kind is built from a sign bit (0 means negative) and a
									// magnitude bit (0 means 2, 1 means 1), so it is one of 1, 2,
									// -1 or -2.
									byte byte9 = (byte) bitreader.readBits(1, true);
									if ((byte) bitreader.readBits(1, true) == 0)
										pichisrecord2.kind = 2;
									else
										pichisrecord2.kind = 1;
									if (byte9 == 0)
										pichisrecord2.kind = (byte) (-pichisrecord2.kind);

									// With the OHLC bit, high and low are offsets from the
									// unscaled close, and open is an offset from the low;
									// otherwise all three equal the scaled close.
									if (!flag1) {
										if ((byte) bitreader.readBits(1, true) != 0) {
											pichisrecord2.count = bitreader.readValue(BitReader.PRICE_OFFSET, new Integer(i3), false) * k5;
											int low = bitreader.readValue(BitReader.PRICE_OFFSET, new Integer(i3), true);
											pichisrecord2.offset = low * k5;
											pichisrecord2.open = bitreader.readValue(BitReader.PRICE_OFFSET, new Integer(low), false) * k5;
										} else {
											int close = pichisrecord2.level;
											pichisrecord2.offset = close;
											pichisrecord2.count = close;
											pichisrecord2.open = close;
										}

										// Three extra values per record. The first record's values
										// are offsets from its close; later ones are deltas from
										// the previous record's unscaled values kept in al.
										for (int i7 = 0; i7 < 3; i7++) {
											int value;
											if (l2 == 0) {
												value = bitreader.readValue(BitReader.PRICE_OFFSET, new Integer(i3), false);
											} else {
												value = bitreader.readValue(BitReader.PRICE_DELTA, new Integer(al[i7]), false);
											}
											al[i7] = value;
											pichisrecord2.intValues[i7] = value * k5;
										}
									}
								}

								if (!flag1) {
									// The seq range is tracked only for full (not close-only)
									// replies.
									if (firstDate == 0 || firstDate > pichisrecord2.seq)
										firstDate = pichisrecord2.seq;
									if (lastDate < pichisrecord2.seq)
										lastDate = pichisrecord2.seq;
									// One indicator series per secondParams entry. The first
									// record picks an absolute codec by indicator kind; later
									// records decode a delta against the same series in the
									// previous record.
									for (int k6 = 0; k6 < j2; k6++) {
										new PackedDecimal();
										PackedDecimal decimal;
										if (l2 == 0) {
											if (indicatorKind == 2)
												decimal = bitreader.readDecimal(BitReader.VOLUME_SERIES, null);
											else if (indicatorKind == 3)
												decimal = bitreader.readDecimal(BitReader.MACD_SERIES, null);
											else if (indicatorKind == 7)
												decimal = bitreader.readDecimal(BitReader.VR_FIRST, null);
											else if (indicatorKind == 8)
												decimal = bitreader.readDecimal(BitReader.FUND_FIRST, null);
											else if (indicatorKind == 9)
												decimal = bitreader.readDecimal(BitReader.FUND_FIRST, null);
											else if (indicatorKind != 10 && indicatorKind != 11 && indicatorKind != 12)
												decimal = bitreader.readDecimal(BitReader.SERIES_FIRST, null);
											else
												decimal = bitreader.readDecimal(BitReader.FUND_FIRST, null);
											adecimal[k6] = new PackedDecimal();
										} else if (indicatorKind == 2)
											decimal = bitreader.readDecimal(BitReader.VOLUME_SERIES, adecimal[k6]);
										else if (indicatorKind == 3)
											decimal = bitreader.readDecimal(BitReader.MACD_SERIES, adecimal[k6]);
										else if (indicatorKind == 7)
											decimal = bitreader.readDecimal(BitReader.VR_NEXT, adecimal[k6]);
										else if (indicatorKind == 8)
											decimal = bitreader.readDecimal(BitReader.FUND_NEXT, adecimal[k6]);
										else if (indicatorKind == 9)
											decimal = bitreader.readDecimal(BitReader.FUND_NEXT, adecimal[k6]);
										else if (indicatorKind != 10 && indicatorKind != 11 && indicatorKind != 12)
											decimal = bitreader.readDecimal(BitReader.SERIES_NEXT, adecimal[k6]);
										else
											decimal = bitreader.readDecimal(BitReader.FUND_NEXT, adecimal[k6]);
										// The decoded value is stored and kept as the base for the
										// next record's delta.
										pichisrecord2.longValues[k6] = decimal.toLong();
										adecimal[k6] = decimal;
										// Derived third series. Kind 3 gives (v0 - v1)*2, for
										// example 150 and 100 give 100; kind 4 gives 3*v0 - 2*v1,
										// for example 60 and 50 give 80.
										if (indicatorKind == 3)
											pichisrecord2.longValues[2] = (pichisrecord2.longValues[0] - pichisrecord2.longValues[1]) * 2L;
										else if (indicatorKind == 4)
											pichisrecord2.longValues[2] = pichisrecord2.longValues[0] * 3L - pichisrecord2.longValues[1] * 2L;
									}
								}
								// Full records are inserted or replace an equal seq. Update
								// records overwrite only longValues of the existing record, and
								// are inserted whole when no record has that seq.
								if (byte8 == 0) {
									insertSorted(pichisrecord2);
								} else {
									int l6 = findIndex(pichisrecord2);
									if (l6 >= 0) {
										PicHisRecord pichisrecord3 = (PicHisRecord) dataList.elementAt(l6);
										int i7 = 0;
										if (pichisrecord3.longValues != null)
											i7 = pichisrecord3.longValues.length;
										for (int j7 = 0; j7 < i7; j7++)
											pichisrecord3.longValues[j7] = pichisrecord2.longValues[j7];
									} else {
										insertSorted(pichisrecord2);
									}
								}
							}

							// Links news items to records. A record takes the first item with the
							// same seq. The first record also takes items older than itself and
							// the last record items newer than itself, so no item falls outside
							// the chart.
							int k = dataList.size();
							for (int l = 0; l < k; l++) {
								PicHisRecord pichisrecord = (PicHisRecord) dataList.elementAt(l);
								if (pichisrecord != null) {
									for (int k2 = 0; k2 < j1; k2++) {
										if (dataModel.blocks[k2].number == pichisrecord.seq
												|| l == 0 && pichisrecord.seq > dataModel.blocks[k2].number
												|| l == k - 1 && pichisrecord.seq < dataModel.blocks[k2].number) {
											pichisrecord.dataSet = dataModel.blocks[k2];
											break;
										}
									}
								}
							}

							// Reached only when records were decoded, so the list is not empty
							// here; the latest close becomes the security's last price.
							PicHisRecord pichisrecord1 = (PicHisRecord) dataList.lastElement();
							if (pichisrecord1 != null)
								dataModel.last = pichisrecord1.level;
						}
					}
					if ((byte1 & 0x10) != 0) {
						displayMode = 0;
						networkthread.stopped = true;
					} else {
						displayMode = 1;
						if ((byte1 & 2) != 0)
							networkthread.pending = true;
					}
				}
				// Marks a matching reply as received; loadData shows its progress dialog only
				// while cancelled is false.
				cancelled = true;
			}
			// Posts PicHisLoadTask at most usageLimits[0] times per process, and only in candle
			// mode with viewMode 0 and chartType 2.
			if (loadingFlag && viewMode == 0 && viewType == 0 && dataModel.enabled && usageCounts[0] < usageLimits[0] && chartType == 2) {
				usageCounts[0]++;
				handler.post(new PicHisLoadTask(this));
			}

			// Chart types 8 to 12 use counter slots 1 to 5. Each maps to its own code for
			// PicHisCodeTask, which is posted only while that slot is under its limit.
			if (subscribeFlag && chartType >= 8 && dataModel.enabled) {
				int k1 = chartType - 7;
				if (k1 < usageCounts.length && k1 < usageLimits.length && usageCounts[k1] < usageLimits[k1]) {
					usageCounts[k1]++;
					int i2 = 0;
					if (chartType == 9)
						i2 = 216;
					else if (chartType == 10)
						i2 = 217;
					else if (chartType == 8)
						i2 = 215;
					else if (chartType == 12)
						i2 = 221;
					else if (chartType == 11)
						i2 = 222;
					if (i2 != 0)
						handler.post(new PicHisCodeTask(this, i2));
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// A refresh is posted after every reply, whether it matched, failed or was ignored.
		handler.post(new PicHisRefreshTask(this));
		return true;
	}

	/**
	 * Redraws once settings are applied.
	 */
	@Override
	public final void onApply() {
		invalidate();
	}

	/**
	 * Builds the chart-type chooser. Labels and the byte array passed to the listener are
	 * parallel, so item k selects byte0[k]. Funds and special markets get six entries, others
	 * eleven.
	 */
	public final void showIndicatorDialog() {
		boolean flag = false;
		if (dataModel.isFund() || dataModel.isSpecialMarket())
			flag = true;
		CharSequence as[] = null;
		byte byte0[] = null;
		if (flag) {
			as = (new CharSequence[] { "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR" });
			byte0 = (new byte[] { 2, 3, 4, 5, 6, 7 });
		} else {
			as = (new CharSequence[] { "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR", "资金流变", "资金博弈", "大单比率", "筹码聚散", "超级资金" });
			byte0 = (new byte[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("切换指标");
		builder.setItems(as, new PicHisDialogClickListener(this, byte0));
		builder.create().show();
	}

	/**
	 * Starts the notice marquee once, installs the long-press handler and, for non-compact blocks,
	 * finds both flippers. A data model that already has a code is then applied again so the
	 * flippers pick it up.
	 */
	@Override
	public final void init() {
		super.init();
		if (scrollText == null) {
			scrollText = (CScrollTextView) findView(R.id.marque_id);
			if (scrollText != null) {
				scrollText.setText(defaultNotice);
				scrollText.setTextSize(CommonUtil.textSizeLarge);
				scrollText.prepare(((Activity) getContext()).getWindowManager());
				scrollText.startScrolling();
				scrollText.setFocusable(false);
			}
		}
		setOnLongClickListener(new PicHisLongClickListener(this));
		if (!compact) {
			flipper = (CBlockFlipper) findView(R.id.ctrl_kline_flipper);
			if (flipper != null) {
				flipper.initTabs();
				flipper.refreshOnFlag(false);
				flipper.parentBlock = this;
			}
			indicatorFlipper = (CBlockPicHisFlipper) findView(R.id.ctrl_stock_history_flipper2);
			if (indicatorFlipper != null) {
				indicatorFlipper.refreshOnFlag(false);
				indicatorFlipper.releaseCache();
			}
		}
		if (dataModel != null && dataModel.code != 0)
			setDataModel(dataModel);
	}

	/**
	 * Does nothing when the type is unchanged, so the current indicatorBlock and its state
	 * survive. Each type sets autoScroll, which decides whether drawForeground draws the indicator
	 * mid-line and its value, and textRange, the column format for indicator values. Unknown types
	 * remove the indicator.
	 */
	protected final void setChartType(byte byte0) {
		if (chartType != byte0) {
			chartType = byte0;
			switch (chartType) {
			default:
				indicatorBlock = null;
				break;

			case 2:
				autoScroll = true;
				textRange = 5;
				indicatorBlock = new PicHisVolIndicator(this);
				break;

			case 3:
				autoScroll = false;
				textRange = -100;
				indicatorBlock = new PicHisMacdIndicator(this);
				break;

			case 4:
				autoScroll = true;
				textRange = -100;
				indicatorBlock = new PicHisKdjIndicator(this);
				break;

			case 5:
				autoScroll = true;
				textRange = -100;
				indicatorBlock = new PicHisRsiIndicator(this);
				break;

			case 6:
				autoScroll = true;
				textRange = -100;
				indicatorBlock = new PicHisWrIndicator(this);
				break;

			case 7:
				autoScroll = false;
				textRange = -100;
				indicatorBlock = new PicHisVrIndicator(this);
				break;

			case 8:
				autoScroll = false;
				textRange = -101;
				indicatorBlock = new MoneyFlowBlock(this);
				break;

			case 9:
				autoScroll = false;
				textRange = -102;
				indicatorBlock = new FundGameBlock(this);
				break;

			case 10:
				autoScroll = false;
				textRange = -103;
				indicatorBlock = new PicHisRatioIndicator(this);
				break;

			case 11:
				autoScroll = false;
				textRange = -103;
				indicatorBlock = new PicHisOverlayIndicator(this);
				break;

			case 12:
				autoScroll = false;
				textRange = -103;
				indicatorBlock = new PicHisOverlayBase(this);
				break;
			}
		}
	}

	/**
	 * Titles use the selected record when it is visible, otherwise the newest. The crosshair and
	 * value box appear only for a visible selection in non-compact mode.
	 */
	@Override
	protected final void drawOverlay(Canvas canvas) {
		int i = dataList.size();
		int j = i - 1;
		if (selectedItem >= startIndex && selectedItem < i)
			j = selectedItem;
		if (viewType == 0) {
			paint.setTextSize(13F);
			volumeBlock.drawTitleAndValues(canvas, drawRect.left + 2, lowPrice - (paint.ascent() + scaleFactor), j, (short) 2);
			if (indicatorBlock != null)
				indicatorBlock.drawTitleAndValues(canvas, drawRect.left + 2, minRange - (paint.ascent() + scaleFactor), j, textRange);
		}
		if (!compact && selectedItem >= startIndex && selectedItem < i) {
			float f = indexToValue(selectedItem - startIndex);
			paint.setColor(CommonUtil.volumeColor);
			paint.setAntiAlias(false);
			canvas.drawLine(f, lowPrice, f, highPrice, paint);
			canvas.drawLine(f, minRange, f, maxRange, paint);
			paint.setTextSize(13F);
			float f1 = minValue - drawRect.left + 24.0F;
			float f2 = minValue;
			// The box is moved to the right edge when the selection lies left of the middle of the
			// visible index range, so it does not cover the selected bar.
			if (selectedItem < (startIndex + i) / 2)
				f2 = drawRect.right - f1 - 1.0F;
			float f3 = 1.0F + lowPrice;
			int k;
			// Row count: six rows for candles, three for the line chart. The box height is rows *
			// 2 * (ascent - 0.8).
			if (viewType == 0)
				k = 6;
			else
				k = 3;

			String s = "";
			paint.setAntiAlias(false);
			paint.setColor(CommonUtil.colorHeaderBg ^ 0x3a000000);
			paint.setStyle(Style.FILL);
			RectF rectf = new RectF(f2, f3 - 1.0F, f2 + f1, (-paint.ascent() - 0.8F) * 2.0F * (float) k + f3);

			canvas.drawRoundRect(rectf, 6F, 6F, paint);
			paint.setColor(CommonUtil.volumeColor ^ 0x3a000000);
			paint.setStyle(Style.STROKE);

			canvas.drawRoundRect(new RectF(f2, f3 - 1.0F, (f2 + f1) - 1.0F, (float) k * ((-paint.ascent() - 0.8F) * 2.0F) + f3), 6F, 6F, paint);
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			f3 -= paint.ascent() - 3F;
			if (periodType < 100) {
				s = "日期";
				CommonUtil.drawTextWithAlign(canvas, s, f2 + 2.0F, f3, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
			} else {
				s = "时间";
				CommonUtil.drawTextWithAlign(canvas, s, f2 + 2.0F, f3, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
			}
			f3 -= paint.ascent() + 1.5F;
			// getLabel gets only the last four digits of seq, which hold the day digits or the
			// hhmm time.
			PicHisRecord pichisrecord = (PicHisRecord) dataList.elementAt(selectedItem);
			CommonUtil.drawTextWithAlign(canvas, getLabel(pichisrecord.seq % 10000), (f2 + f1) - 1.0F, f3, Align.RIGHT, CommonUtil.volumeColor, 13F, paint);

			f3 -= paint.ascent() + 1.5F;
			QuoteCell quotecell = new QuoteCell(paint);
			quotecell.style = 13;
			quotecell.market = dataModel.code;
			// The reference for the change is the previous bar's close, or the bar's own open for
			// the first record.
			if (selectedItem > 0)
				quotecell.limit = ((PicHisRecord) dataList.elementAt(selectedItem - 1)).level;
			else
				quotecell.limit = pichisrecord.open;
			quotecell.column = 0;
			if (viewType == 0) {
				s = "开盘";
				CommonUtil.drawTextWithAlign(canvas, s, f2 + 2.0F, f3, Align.LEFT, CommonUtil.volumeColor, 13F, paint);

				f3 -= paint.ascent() + 1.5F;
				quotecell.value = pichisrecord.open;
				quotecell.draw(canvas, (f2 + f1) - 1.0F, f3, Align.RIGHT);

				f3 -= paint.ascent() + 1.5F;

				s = "最高";
				CommonUtil.drawTextWithAlign(canvas, s, f2 + 2.0F, f3, Align.LEFT, CommonUtil.volumeColor, 13F, paint);

				f3 -= paint.ascent() + 1.5F;
				quotecell.value = pichisrecord.count;
				quotecell.draw(canvas, (f2 + f1) - 1.0F, f3, Align.RIGHT);
				f3 -= paint.ascent() + 1.5F;

				s = "最低";
				CommonUtil.drawTextWithAlign(canvas, s, f2 + 2.0F, f3, Align.LEFT, CommonUtil.volumeColor, 13F, paint);

				f3 -= paint.ascent() + 1.5F;
				quotecell.value = pichisrecord.offset;
				quotecell.draw(canvas, (f2 + f1) - 1.0F, f3, Align.RIGHT);
				f3 -= paint.ascent() + 1.5F;
			}

			s = "收盘";
			CommonUtil.drawTextWithAlign(canvas, s, f2 + 2.0F, f3, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
			f3 -= paint.ascent() + 1.5F;
			quotecell.value = pichisrecord.level;
			quotecell.draw(canvas, (f2 + f1) - 1.0F, f3, Align.RIGHT);
			f3 -= paint.ascent() + 1.5F;

			s = "涨跌";
			CommonUtil.drawTextWithAlign(canvas, s, f2 + 2.0F, f3, Align.LEFT, CommonUtil.volumeColor, 13F, paint);

			f3 -= paint.ascent() + 1.5F;
			quotecell.column = 42;
			// Change in units of 1/10000, truncated. Example: previous 1000, close 1050 gives 500.
			// A zero reference shows 0.
			if (quotecell.limit > 0)
				quotecell.value = (int) (10000L * (pichisrecord.level - quotecell.limit) / quotecell.limit);
			else
				quotecell.value = 0L;
			quotecell.draw(canvas, (f2 + f1) - 1.0F, f3, Align.RIGHT);
		}
	}

	/**
	 * Pushes the chosen security into the current goods block, carrying over sector information,
	 * and reloads it. A fund in sectors 19, 12 or 13 forces chart type 2 here.
	 */
	@Override
	protected final void updateCurrentBlock(StockData stockdata) {
		CBlock block = BlockManager.currentBlock;
		if (block != null && stockdata != null && block instanceof CBlockGoods) {
			block.setDataModel(new StockData(stockdata.code, stockdata.name));
			// Indexes and positive sectors copy this block's sector; sector -14 gets a fixed name
			// instead.
			if (StockData.isIndex(stockdata.code)) {
				((CBlockGoods) block).sectorType = sectorType;
				((CBlockGoods) block).sectorName = sectorName;
			} else if (sectorType > 0) {
				((CBlockGoods) block).sectorType = sectorType;
				((CBlockGoods) block).sectorName = sectorName;
			} else if (sectorType == -14) {
				((CBlockGoods) block).sectorType = sectorType;
				((CBlockGoods) block).sectorName = "创业板";
			}
			if (flipper != null) {
				flipper.setDataType(stockdata.code);
				flipper.requestData();
			}
			if ((sectorType == 19 || sectorType == 12 || sectorType == 13) && StockData.isFundCode(stockdata.code) && chartType != 2) {
				setChartType((byte) 2);
			}
			// Clearing cancelled lets that block's loadData show its progress dialog.
			block.cancelled = false;
			block.initMenuBar();
			block.loadData();
		}
	}

	/**
	 * Mirrors onPressDown for drags. The button zone starts 2 px further left, and zoom zones are
	 * sized from "缩小" plus 7 px.
	 */
	@Override
	protected final boolean onTouchMove(float f, float f1) {
		if (!compact) {
			float rightX = getRight() - labelWidth - 2;
			if (f > rightX && f < labelWidth + rightX && f1 > originValue / 4.0F && f1 < originValue * 13.0F / 16.0F) {
				float edgeX = labelWidth + rightX;
				// This test repeats the outer range, so every move inside the button zone sends
				// keyOk before the zoom tests run.
				if (f > rightX && f < edgeX) {
					onKeyDown(CommonUtil.keyOk, null);
				}
				paint.setTextSize(CommonUtil.textSizeLarge);
				Bitmap bitmap = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_zoom_out);
				float smllX = rightX - paint.measureText("缩小") - 7.0F - bitmap.getWidth();
				if (f > smllX && f < rightX) {
					onKeyDown(CommonUtil.keyDown, null);
				}
				Bitmap bitmap1 = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.pic_his_zoom_in);
				if (f > smllX - paint.measureText("缩小") - 7.0F - bitmap1.getWidth() && f < smllX) {
					onKeyDown(CommonUtil.keyUp, null);
				}
				return true;
			}
			if (handlePeriodTouch(f, f1))
				return true;
		}
		// Same tab hit test as onPressDown; only compact blocks act on it, but the move is
		// consumed.
		if (f1 > maxRange - scaleFactor && f1 < getBottom()) {
			int itemCount = names.length;
			float localX = f - drawRect.left;
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(11.0F);
			float textWidth = 0.0F;
			for (int i2 = 0; i2 < itemCount; i2++) {
				textWidth += paint.measureText(names[i2]);
			}
			float horizontalPadding = (drawRect.width() - textWidth) / itemCount;
			int i = 0;
			while (localX > 0.0F) {
				localX -= paint.measureText(names[i]) + horizontalPadding;
				if (!(localX > 0.0F) || ++i >= itemCount) {
					break;
				}
			}
			if (i < types.length && types[i] > 0 && compact) {
				stopRequest();
				if (clickListener != null) {
					clickListener.onSelectionChanged(i);
				}
			}
			return true;
		}
		// Any other move goes to the base handler.
		return super.onTouchMove(f, f1);
	}

	/**
	 * Draws frames, the axis labels for both panes and the header figures. Axis values come from
	 * tickValues and timeBounds as set by recalcScale. The header layout depends on the screen
	 * mode.
	 */
	@Override
	protected final void drawForeground(Canvas canvas) {
		QuoteCell quotecell = new QuoteCell(paint);
		quotecell.style = 13;
		quotecell.market = dataModel.code;
		quotecell.limit = dataModel.prevClose;

		// Axis labels are right-aligned one pixel left of the x where bars start.
		float f = minValue - 1.0F;

		float f1 = drawRect.left;
		paint.setColor(CommonUtil.colorShadow);
		paint.setFlags(0);
		paint.setStyle(Style.STROKE);
		if (!compact) {
			canvas.drawRect(drawRect, paint);
			if (isHistory) {
				// History mode adds lines just outside the price pane's top and bottom edges.
				canvas.drawLine(f1, lowPrice - 1.0F, drawRect.right - 1, lowPrice - 1.0F, paint);
				canvas.drawLine(f1, 1.0F + highPrice, drawRect.right - 1, 1.0F + highPrice, paint);
			}
			canvas.drawLine(minValue, lowPrice, minValue, highPrice, paint);
		}
		// The indicator frame is drawn only when layoutItems gave that pane a height.
		if (maxRange > minRange) {
			canvas.drawLine(f1, minRange, f1, maxRange, paint);
			canvas.drawLine(f1, minRange - 1.0F, drawRect.right, minRange - 1.0F, paint);
			canvas.drawLine(minValue, minRange, minValue, maxRange, paint);
			canvas.drawLine(drawRect.right, minRange, drawRect.right, maxRange, paint);
		}

		if (!compact) {
			// 顶部坐标
			paint.setFlags(1);
			paint.setTextSize(13F);
			quotecell.column = 2;
			// The high tick sits at the pane top (lowPrice) and the low tick at its bottom
			// (highPrice); the middle and quarter ticks follow below.
			quotecell.value = tickValues[0];
			quotecell.draw(canvas, f, lowPrice - paint.ascent(), Align.RIGHT);

			quotecell.value = tickValues[4];
			quotecell.draw(canvas, f, highPrice, Align.RIGHT);
		}

		if (isHistory)
			paint.setStyle(Style.STROKE);
		// Midpoint of the price pane, where tickValues[2] is drawn with a gridline.
		float f5 = (lowPrice + highPrice) / 2.0F;
		if (!compact) {
			quotecell.value = tickValues[2];
			quotecell.draw(canvas, f, f5 - paint.ascent() / 2.0F, Align.RIGHT);
			paint.setFlags(0);
			paint.setColor(CommonUtil.colorShadow);
			canvas.drawLine(minValue, f5, drawRect.right - 1, f5, paint);
		}
		// Outside history mode, three vertical gridlines split the plot into quarters.
		if (!isHistory) {
			float f2 = (minValue + maxValue) / 2.0F;
			canvas.drawLine(f2, lowPrice, f2, maxRange, paint);
			f2 = (minValue * 3F + maxValue) / 4F;
			canvas.drawLine(f2, lowPrice, f2, maxRange, paint);
			f2 = (minValue + maxValue * 3F) / 4F;
			canvas.drawLine(f2, lowPrice, f2, maxRange, paint);
		}
		if (!compact) {
			// The quarter lines carry tickValues[1] and [3], matching the evenly spaced ticks from
			// recalcScale.
			f5 = (lowPrice * 3F + highPrice) / 4F;
			paint.setFlags(1);
			quotecell.value = tickValues[1];
			quotecell.draw(canvas, f, f5 - paint.ascent() / 2.0F, Align.RIGHT);

			paint.setFlags(0);
			paint.setColor(CommonUtil.colorShadow);
			canvas.drawLine(minValue, f5, drawRect.right - 1, f5, paint);
			f5 = (lowPrice + highPrice * 3F) / 4F;
			quotecell.value = tickValues[3];
			paint.setFlags(1);
			quotecell.draw(canvas, f, f5 - paint.ascent() / 2.0F, Align.RIGHT);

			paint.setFlags(0);
			paint.setColor(CommonUtil.colorShadow);
			canvas.drawLine(minValue, f5, drawRect.right - 1, f5, paint);
		}
		// The indicator axis shows timeBounds[0] at the top and [2] at the bottom, using textRange
		// as the value format.
		if (maxRange > minRange) {
			quotecell.column = textRange;
			// History charts with format 5 switch the cell to market 1 for their axis values.
			if (isHistory && textRange == 5)
				quotecell.market = 1;
			quotecell.value = timeBounds[0];
			paint.setFlags(1);
			quotecell.draw(canvas, f, minRange - paint.ascent(), Align.RIGHT);

			quotecell.value = timeBounds[2];
			quotecell.draw(canvas, f, maxRange, Align.RIGHT);

			// Only types set up with autoScroll get the middle gridline and the middle value.
			if (autoScroll) {
				float f3 = (minRange + maxRange) / 2.0F;
				paint.setFlags(0);
				paint.setColor(CommonUtil.colorShadow);
				canvas.drawLine(minValue, f3, drawRect.right - 1, f3, paint);
				quotecell.value = timeBounds[1];
				paint.setFlags(1);
				quotecell.draw(canvas, f, f3 - paint.ascent() / 2.0F, Align.RIGHT);
			}
		}
		if (!compact) {
			// Screen mode 1 uses a layout where name and code stack at the left and figures are
			// placed by fractions of the header width. The other branch uses a 20px name with the
			// price next to it.
			if (CStock.instance.getScreenMode() == 1) {
				stateNone = 0;
				paint.setFlags(1);
				// f7 is one column unit of the header: the width left of the buttons, divided by
				// 3.8.
				float f7 = getPaddingLeft() + (infoRect.width() - labelWidth) / 3.8F;
				float f9 = (originValue - -paint.ascent() * 3F - CommonUtil.lineWidth) / 3F;
				if (viewType != 0)
					f9 = (originValue - -paint.ascent() * 2.0F - CommonUtil.lineWidth) / 2.0F;
				float f10 = infoRect.top + CommonUtil.lineWidth;
				QuoteCell quotecell2 = new QuoteCell(paint);
				if (dataModel != null) {
					paint.setTextSize(CommonUtil.textSizeLarge);
					f10 = f10 - paint.ascent() + (originValue + 2.0F * paint.ascent()) / 3F;
					paint.setTextAlign(Align.LEFT);
					paint.setColor(CommonUtil.colorYellow);
					canvas.drawText(dataModel.name, stateNone + f7 / 6F, f10, paint);

					quotecell2.market = dataModel.code;
					quotecell2.column = -2;
					quotecell2.value = dataModel.code;
					quotecell2.draw(canvas, stateNone, 0.0F, Align.LEFT);

					paint.setTextAlign(Align.LEFT);
					paint.setColor(CommonUtil.codeColor);
					f10 = f10 - paint.ascent() + (originValue + 2.0F * paint.ascent()) / 3F;

					canvas.drawText(quotecell2.formatText(), stateNone + f7 / 6F, f10, paint);
				}
				PicHisRecord pichisrecord3 = null;
				f10 = infoRect.top + CommonUtil.lineWidth;
				// In candle mode both branches show the newest record, with the security's
				// previous close as the reference.
				if (viewType == 0) {
					int j2 = dataList.size();
					if (j2 > 0 && selectedItem <= j2) {
						if (selectedItem >= startIndex && selectedItem < j2)
							pichisrecord3 = (PicHisRecord) dataList.elementAt(j2 - 1);
						else if (j2 > 0)
							pichisrecord3 = (PicHisRecord) dataList.elementAt(j2 - 1);
						else
							pichisrecord3 = null;

						quotecell2.style = 12;
						paint.setTextSize(quotecell2.style);
						quotecell2.market = dataModel.code;
						quotecell2.column = 0;
						if (selectedItem > 0)
							quotecell2.limit = ((PicHisRecord) dataList.elementAt(j2 - 2)).level;
						else if (j2 > 1)
							quotecell2.limit = ((PicHisRecord) dataList.elementAt(j2 - 2)).level;
						else
							quotecell2.limit = pichisrecord3.open;
						quotecell2.limit = dataModel.prevClose;
						// With no volume, an empty record is shown and the reference is 0, so
						// change and percent come out as 0.
						if (dataModel.volume.toLong() <= 0L) {
							quotecell2.limit = 0;
							pichisrecord3 = new PicHisRecord(this);
						}
						quotecell2.column = 2;
						quotecell2.value = pichisrecord3.level;
						quotecell2.style = CommonUtil.textSizeLarge * 2 - 3;
						paint.setTextSize(quotecell2.style);
						paint.setTypeface(Typeface.defaultFromStyle(1));
						float f15 = -paint.ascent();
						quotecell2.draw(canvas, 3F * f7 / 2.0F + 10F, f10 - paint.ascent(), Align.CENTER);

						paint.setTypeface(Typeface.defaultFromStyle(0));

						quotecell2.column = 41;
						quotecell2.value = pichisrecord3.level - quotecell2.limit;
						quotecell2.style = 12;
						quotecell2.draw(canvas, 3F * f7 / 2.0F - 5F, f15 + f10 + scaleFactor + 5F, Align.RIGHT);

						quotecell2.column = 42;
						// Percent in units of 1/10000, rounded half away from zero. Example:
						// reference 3000 and price 3002 give (200000/3000 + 5)/10 = (66 + 5)/10 =
						// 7, where plain truncation would give 6. A negative change subtracts 5
						// instead.
						if (quotecell2.limit > 0)
							if (pichisrecord3.level - quotecell2.limit > 0)
								quotecell2.value = (int) (100000L * (pichisrecord3.level - quotecell2.limit) / quotecell2.limit + 5L) / 10;
							else if (pichisrecord3.level - quotecell2.limit < 0)
								quotecell2.value = (int) (100000L * (pichisrecord3.level - quotecell2.limit) / quotecell2.limit - 5L) / 10;
							else
								quotecell2.value = (int) (10000L * (pichisrecord3.level - quotecell2.limit) / quotecell2.limit);
						else
							quotecell2.value = 0L;
						quotecell2.draw(canvas, 3F * f7 / 2.0F + 5F, f15 + f10 + scaleFactor + 5F, Align.LEFT);

						float f16 = 5F * f7 / 4F + f7 + 10F;
						float f22 = f10 - paint.ascent();
						quotecell2.column = 5;
						quotecell2.column = 6;
						quotecell2.value = dataModel.turnover.toLong();
						String s = "金额:";
						float f25 = paint.measureText(s);
						CommonUtil.drawTextWithAlign(canvas, (new StringBuilder(String.valueOf(s))).append(" ").toString(), f16, f22, Align.LEFT,
								CommonUtil.volumeColor, quotecell2.style, paint);
						quotecell2.draw(canvas, f16 + f25 + 10F, f22, Align.LEFT);
						f22 = (f22 - paint.ascent()) + f9;
						quotecell2.column = 3;
						CommonUtil.drawTextWithAlign(canvas, "最高: ", f16, f22, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell2.value = pichisrecord3.count;
						quotecell2.draw(canvas, f16 + f25 + 10F, f22, Align.LEFT);
						f22 = (f22 - paint.ascent()) + f9;
						quotecell2.column = 4;
						CommonUtil.drawTextWithAlign(canvas, "最低: ", f16, f22, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell2.value = pichisrecord3.offset;
						quotecell2.draw(canvas, f16 + f25 + 10F, f22, Align.LEFT);

						f16 = 3F * f7 + f7 / 4F + 10F;
						f22 = f10 - paint.ascent();
						quotecell2.column = 1;
						CommonUtil.drawTextWithAlign(canvas, "开盘: ", f16, f22, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell2.value = pichisrecord3.open;
						quotecell2.draw(canvas, f16 + f25 + 10F, f22, Align.LEFT);

						f22 = (f22 - paint.ascent()) + f9;

						quotecell2.column = 0;
						CommonUtil.drawTextWithAlign(canvas, "昨收: ", f16, f22, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell2.value = quotecell2.limit;
						quotecell2.draw(canvas, f16 + f25 + 10F, f22, Align.LEFT);

						f22 = (f22 - paint.ascent()) + f9;

						if (periodType < 100) {
							CommonUtil.drawTextWithAlign(canvas, "日期: ", f16, f22, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						} else {
							CommonUtil.drawTextWithAlign(canvas, "时间: ", f16, f22, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						}

						CommonUtil.drawTextWithAlign(canvas, getLabel(pichisrecord3.seq % 10000), 10F + (f16 + f25), f22, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
					}
				} else if (viewType != 0) {
					// In line mode the selected record is shown when visible, otherwise the
					// newest. The reference is the previous record's close.
					int k2 = dataList.size();
					if (k2 > 0 && selectedItem <= k2) {
						if (selectedItem >= startIndex && selectedItem < k2)
							pichisrecord3 = (PicHisRecord) dataList.elementAt(selectedItem);
						else if (k2 > 0)
							pichisrecord3 = (PicHisRecord) dataList.elementAt(k2 - 1);
						else
							pichisrecord3 = null;

						quotecell2.column = 2;
						quotecell2.value = pichisrecord3.level;
						quotecell2.style = CommonUtil.textSizeLarge * 2;
						paint.setTextSize(quotecell2.style);
						paint.setTypeface(Typeface.defaultFromStyle(1));
						quotecell2.draw(canvas, f7 / 2.0F, f10 - paint.ascent(), Align.CENTER);
						QuoteCell quotecell3 = new QuoteCell(paint);
						quotecell3.style = 13;
						paint.setTextSize(quotecell3.style);
						quotecell3.market = dataModel.code;
						quotecell3.column = 0;
						if (selectedItem > 0)
							quotecell3.limit = ((PicHisRecord) dataList.elementAt(selectedItem - 1)).level;
						else
							quotecell3.limit = pichisrecord3.open;
						float f17 = 5F * f7 / 4F;
						float f23 = f10 - paint.ascent();
						paint.setTypeface(Typeface.defaultFromStyle(0));

						quotecell3.column = 41;
						quotecell3.value = pichisrecord3.level - quotecell3.limit;
						quotecell3.style = 13;
						quotecell3.draw(canvas, f17, f23, Align.CENTER);

						f23 = (f23 - paint.ascent()) + f9;

						quotecell3.column = 42;
						if (quotecell3.limit > 0)
							if (pichisrecord3.level - quotecell3.limit > 0)
								quotecell3.value = (int) (100000L * (pichisrecord3.level - quotecell3.limit) / quotecell3.limit + 5L) / 10;
							else if (pichisrecord3.level - quotecell3.limit < 0)
								quotecell3.value = (int) (100000L * (pichisrecord3.level - quotecell3.limit) / quotecell3.limit - 5L) / 10;
							else
								quotecell3.value = (int) (10000L * (pichisrecord3.level - quotecell3.limit) / quotecell3.limit);
						else
							quotecell3.value = 0L;
						quotecell3.draw(canvas, f17, f23, Align.CENTER);

						float f18 = 2.0F * f7 + 5F;
						float f24 = f10 - paint.ascent();
						quotecell3.column = 5;
						quotecell3.market = 1;
						// Volume is shown only for history format 5, from the first series value;
						// otherwise 0.
						if (isHistory && textRange == 5)
							quotecell3.value = pichisrecord3.longValues[0];
						else
							quotecell3.value = 0L;
						CommonUtil.drawTextWithAlign(canvas, "量: ", f18, f24, Align.LEFT, CommonUtil.volumeColor, quotecell3.style, paint);
						quotecell3.draw(canvas, drawRect.right, f24, Align.RIGHT);
						f24 = (f24 - paint.ascent()) + f9;

						if (periodType < 100) {
							CommonUtil.drawTextWithAlign(canvas, "日期: ", f18, f24, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						} else {
							CommonUtil.drawTextWithAlign(canvas, "时间: ", f18, f24, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						}

						CommonUtil.drawTextWithAlign(canvas, getLabel(pichisrecord3.seq % 10000), drawRect.right, f24, Align.RIGHT, CommonUtil.volumeColor, 13F, paint);
					}
				}
			} else {
				// Layout for screen modes other than 1. f4 is the header width left of the buttons
				// divided by 4.5, and the right-hand figure columns sit at multiples of it.
				stateNone = 0;
				paint.setFlags(1);
				Rect rect = infoRect;
				float f4 = rect.left + (rect.width() - labelWidth) / 4.5F;
				float f6 = (originValue - -paint.ascent() * 3F - CommonUtil.lineWidth) / 3F;
				if (viewType != 0)
					f6 = (originValue - -paint.ascent() * 2.0F - CommonUtil.lineWidth) / 2.0F;
				float f8 = infoRect.top + CommonUtil.lineWidth;
				QuoteCell quotecell1 = new QuoteCell(paint);
				float f12;
				float f13;
				float f19;
				if (dataModel != null) {
					paint.setTextSize(20F);
					float nameTop = f8 - paint.ascent();
					f13 = (originValue + 2.0F * paint.ascent()) / 3F + nameTop;
					paint.setTextAlign(Align.LEFT);
					paint.setColor(CommonUtil.colorYellow);
					float f14 = stateNone + 20;
					f12 = paint.measureText(dataModel.name) + f14;
					canvas.drawText(dataModel.name, stateNone + 10, f13, paint);
					quotecell1.market = dataModel.code;
					quotecell1.column = -2;
					quotecell1.value = dataModel.code;
					paint.setColor(CommonUtil.codeColor);
					paint.setTextSize(CommonUtil.textSizeLarge);
					f8 = f13 - paint.ascent() + (originValue + 2.0F * paint.ascent()) / 3F;
					quotecell1.draw(canvas, stateNone + 10, f8, Align.LEFT);
					f19 = f8;
				} else {
					f12 = 80F;
					f13 = 0.0F;
					f19 = 0.0F;
				}

				// Same record choice and percent rounding as the other screen mode. The big price
				// follows the name on its baseline, and change and percent go on the code's line.
				if (viewType == 0) {
					int i1 = dataList.size();
					if (i1 > 0 && selectedItem <= i1) {
						PicHisRecord pichisrecord1;
						if (selectedItem >= startIndex && selectedItem < i1)
							pichisrecord1 = (PicHisRecord) dataList.elementAt(i1 - 1);
						else if (i1 > 0)
							pichisrecord1 = (PicHisRecord) dataList.elementAt(i1 - 1);
						else
							pichisrecord1 = null;

						quotecell1.market = dataModel.code;
						quotecell1.column = 0;
						if (selectedItem > 0)
							quotecell1.limit = ((PicHisRecord) dataList.elementAt(i1 - 2)).level;
						else if (i1 > 1)
							quotecell1.limit = ((PicHisRecord) dataList.elementAt(i1 - 2)).level;
						else
							quotecell1.limit = pichisrecord1.open;

						quotecell1.limit = dataModel.prevClose;
						// With no volume the figures fall back to an empty record and a zero
						// reference.
						if (dataModel.volume.toLong() <= 0L) {
							quotecell1.limit = 0;
							pichisrecord1 = new PicHisRecord(this);
						}
						quotecell1.column = 2;
						quotecell1.value = pichisrecord1.level;
						quotecell1.style = 22;
						paint.setTextSize(quotecell1.style);
						paint.setTypeface(Typeface.defaultFromStyle(1));
						paint.ascent();
						int top = infoRect.top;
						int lineWidth = CommonUtil.lineWidth;
						float headerHeight = originValue;
						paint.ascent();
						quotecell1.draw(canvas, f12, f13, Align.LEFT);

						paint.setTypeface(Typeface.defaultFromStyle(0));
						quotecell1.column = 41;
						quotecell1.value = pichisrecord1.level - quotecell1.limit;
						quotecell1.style = 13;
						quotecell1.draw(canvas, f12, f19, Align.LEFT);

						float f27 = paint.measureText(quotecell1.formatText());
						quotecell1.column = 42;
						// Same half-away-from-zero rounding to 1/10000 as in the other header
						// layout.
						if (quotecell1.limit > 0)
							if (pichisrecord1.level - quotecell1.limit > 0)
								quotecell1.value = (int) (100000L * (pichisrecord1.level - quotecell1.limit) / quotecell1.limit + 5L) / 10;
							else if (pichisrecord1.level - quotecell1.limit < 0)
								quotecell1.value = (int) (100000L * (pichisrecord1.level - quotecell1.limit) / quotecell1.limit - 5L) / 10;
							else
								quotecell1.value = (int) (10000L * (pichisrecord1.level - quotecell1.limit) / quotecell1.limit);
						else
							quotecell1.value = 0L;
						quotecell1.draw(canvas, f27 + f12 + 10F, f19, Align.LEFT);

						// 右上角
						float rowTop = infoRect.top + CommonUtil.lineWidth;
						float f28 = f4 * 2.0F;
						float y = rowTop - paint.ascent();
						quotecell1.column = 5;
						quotecell1.column = 6;
						quotecell1.value = dataModel.turnover.toLong();
						String s1 = "金额: ";
						CommonUtil.drawTextWithAlign(canvas, s1, f28, y, Align.LEFT, CommonUtil.volumeColor, quotecell1.style, paint);
						quotecell1.draw(canvas, (float) (f4 * 2.5), y, Align.LEFT);
						y = (y - paint.ascent()) + f6;

						quotecell1.column = 3;
						CommonUtil.drawTextWithAlign(canvas, "最高: ", f28, y, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell1.value = pichisrecord1.count;
						quotecell1.draw(canvas, (float) (f4 * 2.5), y, Align.LEFT);
						y = (y - paint.ascent()) + f6;

						quotecell1.column = 4;
						CommonUtil.drawTextWithAlign(canvas, "最低: ", f28, y, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell1.value = pichisrecord1.offset;
						quotecell1.draw(canvas, (float) (f4 * 2.5), y, Align.LEFT);

						// 右下角
						f28 = (float) (f4 * 3.5);
						y = rowTop - paint.ascent();

						quotecell1.column = 1;
						CommonUtil.drawTextWithAlign(canvas, "开盘: ", f28, y, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell1.value = pichisrecord1.open;
						quotecell1.draw(canvas, 4F * f4, y, Align.LEFT);

						y = (y - paint.ascent()) + f6;

						quotecell1.column = 0;
						CommonUtil.drawTextWithAlign(canvas, "昨收: ", f28, y, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						quotecell1.value = quotecell1.limit;
						quotecell1.draw(canvas, 4F * f4, y, Align.LEFT);

						y = (y - paint.ascent()) + f6;

						if (periodType < 100) {
							CommonUtil.drawTextWithAlign(canvas, "日期: ", f28, y, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						} else {
							CommonUtil.drawTextWithAlign(canvas, "时间: ", f28, y, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						}

						CommonUtil.drawTextWithAlign(canvas, getLabel(pichisrecord1.seq % 10000), f4 * 4.0F, y, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
					}
				} else if (viewType != 0) {
					int j1 = dataList.size();
					if (j1 > 0 && selectedItem <= j1) {
						PicHisRecord pichisrecord2;
						if (selectedItem >= startIndex && selectedItem < j1)
							pichisrecord2 = (PicHisRecord) dataList.elementAt(selectedItem);
						else if (j1 > 0)
							pichisrecord2 = (PicHisRecord) dataList.elementAt(j1 - 1);
						else
							pichisrecord2 = null;
						quotecell1.column = 2;
						quotecell1.value = pichisrecord2.level;
						quotecell1.style = CommonUtil.textSizeLarge * 2;
						paint.setTextSize(quotecell1.style);
						paint.setTypeface(Typeface.defaultFromStyle(1));
						quotecell1.draw(canvas, f4 / 2.0F, f8 - paint.ascent(), Align.CENTER);
						QuoteCell quotecell4 = new QuoteCell(paint);
						quotecell4.style = 13;
						paint.setTextSize(quotecell4.style);
						quotecell4.market = dataModel.code;
						quotecell4.column = 0;
						if (selectedItem > 0)
							quotecell4.limit = ((PicHisRecord) dataList.elementAt(selectedItem - 1)).level;
						else
							quotecell4.limit = pichisrecord2.open;
						float f25 = 5F * f4 / 4F;
						float f29 = f8 - paint.ascent();
						paint.setTypeface(Typeface.defaultFromStyle(0));
						quotecell4.column = 41;
						quotecell4.value = pichisrecord2.level - quotecell4.limit;
						quotecell4.style = 13;
						quotecell4.draw(canvas, f25, f29, Align.CENTER);

						f29 = (f29 - paint.ascent()) + f6;
						quotecell4.column = 42;
						if (quotecell4.limit > 0)
							if (pichisrecord2.level - quotecell4.limit > 0)
								quotecell4.value = (int) (100000L * (pichisrecord2.level - quotecell4.limit) / quotecell4.limit + 5L) / 10;
							else if (pichisrecord2.level - quotecell4.limit < 0)
								quotecell4.value = (int) (100000L * (pichisrecord2.level - quotecell4.limit) / quotecell4.limit - 5L) / 10;
							else
								quotecell4.value = (int) (10000L * (pichisrecord2.level - quotecell4.limit) / quotecell4.limit);
						else
							quotecell4.value = 0L;
						quotecell4.draw(canvas, f25, f29, Align.CENTER);

						float f26 = 2.0F * f4 + 5F;
						float f30 = f8 - paint.ascent();
						quotecell4.column = 5;
						quotecell4.market = 1;
						if (isHistory && textRange == 5)
							quotecell4.value = pichisrecord2.longValues[0];
						else
							quotecell4.value = 0L;
						CommonUtil.drawTextWithAlign(canvas, "量: ", f26, f30, Align.LEFT, CommonUtil.volumeColor, quotecell4.style, paint);
						quotecell4.draw(canvas, drawRect.right, f30, Align.RIGHT);
						f30 = (f30 - paint.ascent()) + f6;

						if (periodType < 100) {
							CommonUtil.drawTextWithAlign(canvas, "日期: ", f26, f30, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						} else {
							CommonUtil.drawTextWithAlign(canvas, "时间: ", f26, f30, Align.LEFT, CommonUtil.volumeColor, 13F, paint);
						}

						CommonUtil.drawTextWithAlign(canvas, getLabel(pichisrecord2.seq % 10000), drawRect.right, f30, Align.RIGHT, CommonUtil.volumeColor, 13F, paint);
					}
				}
			}
		}
	}

	/**
	 * Opens as chart type 2 for a block reached from a push.
	 */
	public final void showBlockFromPush(CBlock cblock) {
		setBlockWithType(cblock, (byte) 2);
	}

	@Override
	protected final void handleInput(String s) {
		super.handleInput(s);
	}

	/**
	 * Taps in the header (above chartTop - rowHeight - 20) or in the period column are consumed
	 * without selecting a bar.
	 */
	@Override
	public final boolean onTapAt(float f, float f1) {
		if ((f1 > 0.0F && f1 < chartTop - rowHeight - 20F) || f >= drawRect.right)
			return true;
		else
			return super.onTapAt(f, f1);
	}

	/**
	 * Same flipper setup and indicator lists as setDataModel, plus a refresh of the indicator
	 * flipper.
	 */
	@Override
	public final void setDataType(int i) {
		super.setDataType(i);
		if (!compact) {
			if (flipper == null) {
				flipper = (CBlockFlipper) findView(R.id.ctrl_kline_flipper);
				flipper.initTabs();
				flipper.parentBlock = this;
			}
			if (flipper != null) {
				flipper.setDataType(i);
			}
			if (indicatorFlipper == null) {
				indicatorFlipper = (CBlockPicHisFlipper) findView(R.id.ctrl_stock_history_flipper2);
				indicatorFlipper.buildPages();
			}
			if (indicatorFlipper != null) {
				indicatorFlipper.setDataType(i);
				boolean flag = false;
				if (dataModel.isFund() || dataModel.isSpecialMarket())
					flag = true;
				String as[] = null;
				byte byte0[] = null;
				if (flag) {
					as = (new String[] { "MACD", "KDJ", "RSI", "WR", "VR" });
					byte0 = (new byte[] { 3, 4, 5, 6, 7 });
				} else {
					as = (new String[] { "资金博弈", "大单比率", "资金流变", "筹码聚散", "超级资金", "MACD", "KDJ", "RSI", "WR", "VR" });
					byte0 = (new byte[] { 9, 10, 8, 11, 12, 3, 4, 5, 6, 7 });
				}
				indicatorFlipper.historyData = byte0;
				indicatorFlipper.labels = as;
				indicatorFlipper.refreshOnFlag(false);
			}
		}
		resetViewType();
	}

	/**
	 * i is seq % 10000. Day periods print the first two of those digits, a slash and two padded
	 * digits; minute periods use a colon. Example: 935 gives "9:35" and 1305 gives "13:05".
	 */
	@Override
	protected final String getLabel(int i) {
		String s;
		if (periodType < 100)
			s = (new StringBuilder(String.valueOf(i / 100))).append('/').append(CommonUtil.padNumber(i % 100, 2))
					.toString();
		else
			s = (new StringBuilder(String.valueOf(i / 100))).append(':').append(CommonUtil.padNumber(i % 100, 2))
					.toString();
		return s;
	}

	/**
	 * Sets the title from the mode: a fund-flow name for chart types 8 to 12, a default suffix for
	 * the others in viewMode 0, a K-line suffix in viewMode 1, and a curve suffix in line mode.
	 */
	@Override
	public final void onLoad() {
		if (dataModel.name.length() != 0) {
			String s;
			if (viewType == 0) {
				if (viewMode == 0) {
					String s1;
					if (chartType == 9) {
						s1 = (new StringBuilder(String.valueOf(dataModel.name))).append("-资金博弈").toString();
					} else if (chartType == 10) {
						s1 = (new StringBuilder(String.valueOf(dataModel.name))).append("-大单比率").toString();
					} else if (chartType == 8) {
						s1 = (new StringBuilder(String.valueOf(dataModel.name))).append("-资金流变").toString();
					} else if (chartType == 12) {
						s1 = (new StringBuilder(String.valueOf(dataModel.name))).append("-超级资金").toString();
					} else if (chartType == 11) {
						s1 = (new StringBuilder(String.valueOf(dataModel.name))).append("-筹码聚散").toString();
					} else {
						s1 = (new StringBuilder(String.valueOf(dataModel.name))).append("-操盘线").toString();
					}

					setTitleText(s1);
				} else {
					s = (new StringBuilder(String.valueOf(dataModel.name))).append("-K线").toString();
					setTitleText(s);
				}
			} else {
				s = (new StringBuilder(String.valueOf(dataModel.name))).append("-净值曲线").toString();
				setTitleText(s);
			}
		} else {
			// With no name yet, the formatted code from a QuoteCell stands in for it in the K-line
			// and line-mode titles.
			QuoteCell quotecell = new QuoteCell(paint);
			quotecell.style = 0;
			quotecell.market = dataModel.code;
			quotecell.limit = dataModel.prevClose;
			quotecell.column = -2;
			quotecell.value = dataModel.code;

			String s2;
			if (viewType == 0) {
				if (viewMode == 0) {
					if (chartType == 9) {
						s2 = (new StringBuilder(String.valueOf(dataModel.name))).append("-资金博弈").toString();
					} else if (chartType == 10) {
						s2 = (new StringBuilder(String.valueOf(dataModel.name))).append("-大单比率").toString();
					} else if (chartType == 8) {
						s2 = (new StringBuilder(String.valueOf(dataModel.name))).append("-资金流变").toString();
					} else if (chartType == 12) {
						s2 = (new StringBuilder(String.valueOf(dataModel.name))).append("-超级资金").toString();
					} else if (chartType == 11) {
						s2 = (new StringBuilder(String.valueOf(dataModel.name))).append("-筹码聚散").toString();
					} else {
						s2 = (new StringBuilder(String.valueOf(dataModel.name))).append("-操盘线").toString();
					}

					setTitleText(s2);
				} else {
					s2 = (new StringBuilder(String.valueOf(quotecell.formatText()))).append("-K线").toString();
					setTitleText(s2);
				}
			} else {
				s2 = (new StringBuilder(String.valueOf(quotecell.formatText()))).append("-净值曲线").toString();
				setTitleText(s2);
			}
		}
	}

	/**
	 * x of the centre of visible bar i, using integer division for the half spacing. Example:
	 * minValue 40, spacing 6, i 3 gives 40 + 18 + 3 = 61.
	 */
	@Override
	protected final float indexToValue(int i) {
		return minValue + barSpacing * i + barSpacing / 2;
	}

	/**
	 * Updates the title, sends this block's request, stops the indicator flipper and refreshes the
	 * quote flipper. The progress dialog is shown only while cancelled is false.
	 */
	@Override
	public final void loadData() {
		onLoad();
		requestData();
		if (indicatorFlipper != null)
			indicatorFlipper.stopRequest();
		if (flipper != null)
			flipper.requestData();
		// readData sets cancelled once a matching reply arrives, so later reloads skip the dialog
		// until something clears it.
		if (!cancelled) {
			if (progressDialog == null)
				showLoading();
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}
		}
	}

	/**
	 * Every branch ends in the base menu setup; the result is always true.
	 */
	@Override
	public final boolean initMenuBar() {
		StockData.isReserved();
		if (StockData.isFundCode(dataModel.code)) {
			super.initMenuBar();
		} else if (chartType != 8 && chartType != 9 && chartType != 10) {
			super.initMenuBar();
		} else {
			CommonUtil.isSupported();
			super.initMenuBar();
		}
		return true;
	}

	/**
	 * keyOk and key 42 switch to the intraday view: funds and special markets call
	 * showPicCur(false), others showPicCur(true). Up and down zoom only while no bar is selected.
	 */
	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;

		if (i == CommonUtil.keyOk || i == 42) {
			CommonUtil.isSupported();
			if (dataModel != null && (dataModel.isSpecialMarket() || StockData.isFundCode(dataModel.code)))
				showPicCur(false);
			else
				showPicCur(true);
			flag = true;
		} else if ((i == CommonUtil.keyUp || i == CommonUtil.keyDown)
				&& selectedItem < 0) {
			// Zoom steps are 2, 4, 6 and 10. At either end the value does not change and nothing
			// else happens.
			int j = barSpacing;
			if (i == CommonUtil.keyUp) {
				if (barSpacing == 2)
					barSpacing = 4;
				else if (barSpacing == 4)
					barSpacing = 6;
				else if (barSpacing == 6)
					barSpacing = 10;
			} else if (i == CommonUtil.keyDown) {
				if (barSpacing == 10)
					barSpacing = 6;
				else if (barSpacing == 6)
					barSpacing = 4;
				else if (barSpacing == 4)
					barSpacing = 2;
			}
			if (barSpacing != j) {
				// Zooming out below every spacing requested so far means more bars fit, so the
				// data is reloaded. Example: 6 to 4 with lastBarSpacing 6 requests viewWidth/4
				// bars.
				if (lastBarSpacing > barSpacing) {
					lastBarSpacing = barSpacing;
					displayMode = 0;
					cancelled = false;
					loadData();
				}
				recalcScale();
				invalidate();
				// The spacing is passed on to the indicator flipper's current block so both charts
				// keep the same bar width.
				if (indicatorFlipper != null && indicatorFlipper.currentBlock != null) {
					indicatorFlipper.selectedPeriod = barSpacing;
					if (indicatorFlipper.currentBlock instanceof CBlockPicHis)
						((CBlockPicHis) indicatorFlipper.currentBlock).barSpacing = barSpacing;
					indicatorFlipper.currentBlock.invalidate();
				}
			}
			flag = true;
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	/**
	 * Down and move events go to onTouchMove only when selectedItem is above 0. Compact blocks
	 * always route them to onPressDown, whose result replaces the earlier one. Unhandled events
	 * fall through to the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean flag = false;

		if (motionevent.getAction() == MotionEvent.ACTION_MOVE || motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			if (selectedItem > 0)
				flag = onTouchMove(motionevent.getX(), motionevent.getY());
			if (compact)
				flag = onPressDown(motionevent.getX(), motionevent.getY());
		}

		if (flag) {
			return flag;
		} else {
			return super.onTouchEvent(motionevent);
		}
	}

	@Override
	public final void reset() {
		super.reset();
	}

	/**
	 * Base count 27; candle mode adds the volume lines plus 1, the indicator lines and 8.
	 */
	@Override
	public final int getBlockType() {
		int i = 27;
		if (viewType == 0) {
			i += volumeBlock.getLineCount() + 1;
			if (indicatorBlock != null)
				i += indicatorBlock.getLineCount();
			i += 8;
		}
		return i;
	}

	@Override
	public final short getTypeCode() {
		return 0x52d3;
	}

	/**
	 * For a non-compact block this drops all records and the loaded range. Compact blocks keep
	 * their records but zero four series values in each, which requires longValues to hold at
	 * least four entries. secondParams is set to -1 here, not 0.
	 */
	@Override
	protected final void onDataChanged() {
		lastBarSpacing = barSpacing;
		firstParams[0] = firstParams[1] = firstParams[2] = 0;
		if (dataList != null && !compact) {
			dataList.removeAllElements();
			loadedStart = 0;
			loadedEnd = 0;
			firstDate = 0;
			lastDate = 0;
		}
		super.onDataChanged();
		displayMode = 0;
		secondParams[0] = secondParams[1] = secondParams[2] = secondParams[3] = -1;
		firstDate = 0;
		lastDate = 0;
		int i = dataList.size();
		for (int j = 0; j < i; j++) {
			PicHisRecord pichisrecord = (PicHisRecord) dataList.elementAt(j);
			pichisrecord.longValues[0] = pichisrecord.longValues[1] = pichisrecord.longValues[2] = pichisrecord.longValues[3] = 0L;
		}

		recalcScale();
	}

	/**
	 * Packs the chart type, the period and the view mode into one id. Example: chartType 3, period
	 * 100, viewMode 1 gives 3000000 + 100000 + 4 = 3100004.
	 */
	@Override
	public final int getRequestId() {
		if (viewMode == 1)
			return chartType * 1000000 + periodType * 1000 + 4;
		else
			return chartType * 1000000 + periodType * 1000;
	}

	/**
	 * Also stops both flippers so that no reply for the old request keeps arriving.
	 */
	@Override
	public final void stopRequest() {
		super.stopRequest();
		if (flipper != null)
			flipper.stopRequest();
		if (indicatorFlipper != null)
			indicatorFlipper.stopRequest();
	}

	static {
		// periodNames and periodTypes are parallel and both feed drawPeriodMenu and
		// handlePeriodTouch. Each usage slot starts at 0 with a limit of 1.
		periodNames = (new String[] { "日K", "周K", "月K", "5分钟", "15分钟", "30分钟", "60分钟" });
		periodTypes = (new byte[] { 0, 1, 2, 100, 101, 102, 103 });
		usageCounts = new int[6];
		usageLimits = (new int[] { 1, 1, 1, 1, 1, 1 });
	}
}
