/*
 * Reads one stock's buy and sell order statistics from the network and draws them as a ring chart
 * beside or above a text table. readData parses a response into counts, totals and four size
 * buckets per side, then posts a refresh. drawContent draws the ring with the radius from
 * updateMetrics, then sets rowHeight and the table origin that drawSummary depends on. writeData
 * builds the request from the stock code and the last total count.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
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

public class CBlockOrderCount extends CBlockGoods{
	/**
	 * Both color arrays are indexed like buyAmounts and sellAmounts, index 0 through 3 matching
	 * sizeLabels.
	 */
	static int[] bidColors = { -11198432, -8441808, -5619648, -40864 };
	static int[] askColors = { -16755371, -16744577, -16733526, -16719648 };
	static int dividerColor = -6291456;

	private boolean showBuyFlag = false;
	private boolean showSellFlag = false;

	private int totalCount = 0;

	private int buyCount = 0;
	private long buyAmount = 0;
	private long[] buyAmounts = new long[4];
	private int sellCount = 0;
	private long sellAmount = 0;
	private long[] sellAmounts = new long[4];

	private String[] buyLabels = new String[] { "委", "买", "单", "" };
	private String[] sellLabels = new String[] { "委", "卖", "单", "" };
	private String[] sizeLabels = new String[] { "小单", "中单", "大单", "特大" };

	private int textOffset = 0;
	// 每一行的高度
	private float rowHeight = textAscent;
	// 环形区域半径
	private int radius = 0;
	private int ringSize = 0;

	public CBlockOrderCount(Context context) {
		super(context);

		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(this));
	}

	public CBlockOrderCount(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(this));
	}

	/**
	 * Draws a title row, then buy above the horizontal divider and sell below it, each a header
	 * line and four size rows; rowHeight must already be set by drawContent.
	 */
	private void drawSummary(Canvas canvas, float x, float y) {
		// 委托单笔数、单笔平均金额、各自分布 2行宣示，剩下9行显示8种分类

		float yy;
		long count;
		long amount;
		long amount2;
		int color;
		String label;
		long count2;

		QuoteCell cell = new QuoteCell(paint);

		paint.setAntiAlias(false);
		// 外框
		CommonUtil.drawRectOutline(canvas, x, y + rowHeight + 1, getRight() - 1, getBottom() - 1, dividerColor, paint);
		// 横线
		float y2 = (y + rowHeight + getBottom()) / 2f + 1;
		// y2 lies midway between the title row's bottom and the view bottom, splitting the frame
		// into equal buy and sell halves.
		canvas.drawLine(x, y2, getRight() - 1, y2, paint);
		// 竖线
		float x2 = x + paint.measureText("共") * 3 - 5;
		paint.setAntiAlias(false);
		canvas.drawLine(x2, y + rowHeight, x2, getBottom(), paint);
		paint.setAntiAlias(true);

		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				yy = y + rowHeight * (i + 1);
				paint.setColor(CommonUtil.colorWhite);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("已成交委托单统计［逐单额］", x, yy - 5, paint);
				paint.setColor(CommonUtil.colorRed);
			} else {
				if (i == 1) {
					// paint.ascent() is negative, so subtracting it puts the baseline one text
					// height below the title row.
					yy = y + rowHeight * i - paint.ascent() + 2;
					count = buyCount;
					if (buyCount != 0) {
						// Integer division: a total of 10000 over 3 orders gives 3333; with no
						// orders it is 0, and then the average and its unit are not drawn.
						amount = (buyAmount / buyCount);
					} else {
						amount = 0;
					}
				} else {
					yy = (y + rowHeight + getBottom()) / 2f - paint.ascent() + 3;
					count = sellCount;
					if (sellCount != 0) {
						amount = (sellAmount / sellCount);
					} else {
						amount = 0;
					}
				}

				x2 = x + paint.measureText("共") * 3;
				paint.setColor(CommonUtil.colorWhite);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("共", 0 + x2, yy, paint);
				int px = (int) (0 + paint.measureText("共"));
				String text = String.valueOf(count);
				paint.setColor(CommonUtil.colorAccent);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(text, px + x2, yy, paint);
				px = (int) (px + paint.measureText(text));
				paint.setColor(CommonUtil.colorWhite);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("单", px + x2, yy, paint);
				px = (int) (px + paint.measureText("单"));
				if (amount > 0) {
					text = String.valueOf(amount);
					paint.setColor(CommonUtil.colorGold);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(text, px + x2, yy, paint);
					px = (int) (px + paint.measureText(text));
					paint.setColor(CommonUtil.colorWhite);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText("元/单", px + x2, yy, paint);
				}
				for (int j = 0; j < 4; j++) {
					yy += rowHeight;
					if (i == 1) {
						// Rows go from index 3 down to 0, so the largest size comes first while
						// the label characters still run top to bottom.
						color = bidColors[3 - j];
						amount2 = buyAmounts[3 - j];
						// The share is rounded to a whole percent: 310 of 1200 is 25.83, plus 0.5
						// gives 26.33, truncated to 26%.
						count2 = (long) (((double) amount2 / buyAmount * 100) + 0.5);
						label = buyLabels[j];
					} else {
						color = askColors[3 - j];
						amount2 = sellAmounts[3 - j];
						count2 = (long) (((double) amount2 / sellAmount * 100) + 0.5);
						label = sellLabels[j];
					}
					paint.setColor(CommonUtil.colorWhite);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(label, x + paint.measureText("共"), yy, paint);
					float y0 = 5 + paint.ascent() + yy;
					CommonUtil.fillRect(canvas, x2, y0, x2 + 10, y0 + 10, color, paint);
					paint.setColor(CommonUtil.colorWhite);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(sizeLabels[3 - j], 10 + x2 + 2, yy, paint);
					px = (int) (0 + paint.measureText(sizeLabels[3 - j]));
					paint.setColor(CommonUtil.colorGold);
					text = String.valueOf(count2);
					text = text + "%";
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(text, getRight() - 5, yy, paint);
					// The amount is multiplied by 1000 before QuoteCell formats it with column 6,
					// and the text starts 20 pixels left of the midpoint between the divider and
					// the right edge.
					cell.value = amount2 * 1000;
					cell.column = 6;
					text = cell.formatText();
					String text2 = text + "元";				
					paint.setTextAlign(Paint.Align.LEFT);				
					canvas.drawText(text2, (getRight() + x2)/2f - 20, yy, paint);
				}
			}
		}
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		QuoteCell cell = new QuoteCell(paint);
		cell.market = dataModel.code;
		cell.limit = dataModel.prevClose;
		paint.setTextSize(CommonUtil.textSizeLarge);
		int pgWidth = CommonUtil.lineWidth;
		int lineHeight = (int) (-paint.ascent());
		cell.column = -2;
		cell.value = dataModel.code;

		int startX = getPaddingLeft();
		int startY;
		int wid = getWidth();
		int hi = getHeight();

		float centerX = 0;
		float centerY = 0;
		// In screen mode 1 the ring sits at the left, vertically centered; otherwise it is
		// horizontally centered.
		if (CStock.instance.getScreenMode() == 1) {
			centerX = startX + radius;
			centerY = getTop() + hi / 2;
		} else {
			centerX = startX + wid / 2;
			// 留出title的位置
			centerY = getTop() + textAscent + radius;
		}

		int colorRingPoint = dividerColor;
		paint.setColor(colorRingPoint);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, radius + 1, paint);

		paint.setStyle(Paint.Style.FILL);
		long fullAmount = buyAmount + sellAmount;
		if (fullAmount > 0) {
			// Slices start at 90 degrees, straight down in Android's clockwise arc angles, and run
			// through the sell sizes from 3 to 0, then the buy sizes from 0 to 3. With no amounts
			// at all, only the outline circle is drawn.
			float angle = 90;
			float angle0 = 0;
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 4; j++) {
					int color = (i == 0) ? askColors[3 - j] : bidColors[j];
					long amount = (i == 0) ? sellAmounts[3 - j]
							: buyAmounts[j];
					if (j < 3) {
						// Each sweep is the slice's share of 360 rounded by floor(x + 0.5), so 250
						// of 1000 gives 90; slices are rounded one by one, so their sum can differ
						// slightly from 360.
						angle0 = amount * 360f / fullAmount;
					} else {
						angle0 = amount * 360f * 10000f / fullAmount / 10000f + 0.5f;
					}
					paint.setColor(color);
					canvas.drawArc(new RectF(centerX - radius, centerY - radius,
							centerX + radius, centerY + radius), angle,
							(float) Math.floor(angle0 + 0.5), true, paint);
					angle += (float) Math.floor(angle0 + 0.5);
				}
			}
		}
		// 表格的起点，相对于圆自动适应变化
		if (CStock.instance.getScreenMode() == 1) {
			startX = this.getPaddingLeft() + radius * 2 + 5;
			startY = this.getPaddingTop();
			// The height left after one text line and a 3 pixel margin is split into 11 rows: the
			// title row plus, for each side, a header and four size rows. In the other mode the
			// ring's diameter is also removed, since the table sits below it.
			rowHeight = (getHeight() - textAscent - 3) / 11f;
			paint.setTextSize(CommonUtil.textSizeLarge);
		} else {
			startX = this.getPaddingLeft() + 5;
			startY = this.getPaddingTop() + radius * 2 + 10;
			rowHeight = (getHeight() - textAscent - radius * 2 - 3) / 11f;
			paint.setTextSize(CommonUtil.textSizeLarge);
		}

		drawSummary(canvas, startX, startY);
	}

	@Override
	public final void writeData(DataOutputStream dos) {
		try {
			// The request carries the stock code, the totalCount last read from a response (0
			// before any) and a zero byte.
			dos.writeInt(dataModel.code);
			dos.writeInt(totalCount);
			dos.writeByte(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean copyFrom(CBlock src) {
		if (src instanceof CBlockOrderCount) {
			boolean success = super.copyFrom(src);
			if (success) {
				// On success the block is bound to the source's parent, which also sets its
				// titles, and onDataChanged recomputes showBuyFlag.
				bindBlock(src.parentBlock);
				onDataChanged();
			}
			return success;
		} else {
			return false;
		}
	}

	@Override
	public final boolean readData(DataInputStream dis, NetworkThread thread) {
		try {
			// Only a response whose first int equals the current stock code is parsed, and a zero
			// flag byte means nothing more is read.
			int id = dis.readInt();
			if (id == dataModel.code) {
				int flag = dis.readByte();
				if (flag != 0) {
					// 0x40 收到服务器提示信息
					if ((flag & 0x40) != 0) {
						emptyText = CommonUtil.readString(dis);
						cancelled = true;
						thread.stopped = true;
						return true;
					}
					// Bit 2 carries the stock name, which is also pushed to history.
					if ((flag & 2) != 0) {
						dataModel.name = CommonUtil.readString(dis);
						CommonUtil.pushHistory(dataModel.code, dataModel.name);
					}
					// 4 有总委托笔数
					if ((flag & 4) != 0) {
						totalCount = dis.readInt();
					}

					// Bits 8 and 0x10 carry no data; they only set the buy flag and mark the
					// request pending.
					if ((flag & 8) != 0) {
						showBuyFlag = true;
					}
					if ((flag & 0x10) != 0) {
						request.pending = true;
					}
					// Any non-zero flag without 0x40 is followed by a fixed body: buy count, buy
					// total, four buy buckets, then the same three for sell.
					buyCount = dis.readInt();
					buyAmount = dis.readLong();
					for (int i = 0; i < 4; i++) {
						buyAmounts[i] = dis.readLong();
					}
					sellCount = dis.readInt();
					sellAmount = dis.readLong();
					for (int i = 0; i < 4; i++) {
						sellAmounts[i] = dis.readLong();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The refresh is posted for every response except one ending with a 0x40 message,
		// including one for another stock or one whose read failed.
		handler.post(new OrderCountRefreshTask(this));
		return true;
	}

	@Override
	public final void init() {
		super.init();
	}

	public final void bindBlock(CBlock block) {
		parentBlock = block;
		resultFlag = true;
		defaultOkText = "菜单";
		titleText = "龙虎看盘";
	}

	@Override
	protected final void handleInput(String text) {
		super.handleInput(text);
	}

	@Override
	public final boolean initMenuBar() {
		CommonUtil.isAvailable();
		// On later calls the bar is cleared and every item field used here is set to null, so the
		// whole menu is rebuilt for the current stock.
		if (menuBar == null) {
			menuBar = (CMenuBar) findView(R.id.block_main_menubar);
		} else {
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

		if (menuItemHome == null) {
			menuItemHome = createMenuItem(R.drawable.menu_item_home, "首页");
			menuItemHome.setOnClickListener(new OrderCountCloseClick(this));
		}

		if (firstItemView == null) {
			firstItemView = createMenuItem(R.drawable.l2_fs, "L2分时");
			firstItemView.setOnClickListener(new OrderCountConfirmClick(this));
		}

		if (eleventhItemView == null) {
			eleventhItemView = createMenuItem(R.drawable.l2_fx, "L2分析");
			eleventhItemView.setOnClickListener(new OrderCountSubmitClick(this));
		}

		// Ten-level quotes are offered only for non-index goods outside pro mode; in pro mode a
		// detail item appears instead unless sectorType is 12 or 13 with either sign.
		if (seventhItemView == null && !StockData.isIndex(dataModel.code) && !dataModel.isActive()) {
			seventhItemView = createMenuItem(R.drawable.ten_order, "十档");
			seventhItemView.setOnClickListener(new OrderCountResetClick(this));
		} else if (ninthItemView == null && dataModel.isActive() && sectorType != 12
				&& sectorType != -12
				&& sectorType != 13
				&& sectorType != -13) {
			// 详细
			ninthItemView = createMenuItem(R.drawable.menu_item_detail, "细节");
			ninthItemView.setOnClickListener(new OrderCountClickListener(this));
		}

		if (eighthItemView == null) {
			eighthItemView = createMenuItem(R.drawable.lh, "龙虎");
			eighthItemView.setOnClickListener(new OrderCountResetClickListener(this));
		}

		if (sixthItemView == null) {
			sixthItemView = createMenuItem(R.drawable.more, "更多");
			sixthItemView.setOnClickListener(new OrderCountToggleListener(this));
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean consumed = false;
		// The shortcut key and key 42 go to openPicHis(10) and never reach the parent.
		if (keyCode != CommonUtil.keyOk && keyCode != 42) {
			consumed = super.onKeyDown(keyCode, msg);
		} else {
			openPicHis((byte) 10);
			consumed = true;
		}

		return consumed;
	}

	@Override
	public final void updateMetrics() {
		super.updateMetrics();
		if (CStock.instance.getScreenMode() == 1) {
			// For a 1000 by 600 view, screen mode 1 gives 600 / 4 = 150 and other modes 1000 / 8 =
			// 125. ringSize is the diameter in text lines plus 12, so radius 100 with textAscent
			// 20 gives 22.
			radius = Math.min(getWidth(), getHeight()) / 4;
		} else {
			radius = Math.max(getWidth(), getHeight()) / 8;
		}
		ringSize = (int) (radius * 2 / (textAscent)) + 11 + 1;
	}

	@Override
	public final int getBlockType() {
		return 9;
	}

	/**
	 * getTypeCode and getRequestId both return 21901.
	 */
	@Override
	public final short getTypeCode() {
		return 21901;
	}

	@Override
	protected final void onDataChanged() {
		super.onDataChanged();
		// showBuyFlag is recomputed from the stock code after every data change, replacing what
		// bit 8 of the last response set.
		showBuyFlag = StockData.isIndex(dataModel.code);
	}

	@Override
	public final int getRequestId() {
		return 21901;
	}
}
