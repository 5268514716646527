/*
 * Shows the tip text for one security code and one period type, fetched over the network and drawn
 * on a canvas above or beside a linked CBlockDPTJ table. readData parses a reply that matches the
 * current code and tipType into tipLines, wrapping each body to tipWidth, then posts a refresh
 * runnable. drawContent paints a title bar, one page of up to pageSize lines starting at
 * tipOffset, and then the table. Once a reply sets cancelled, getTypeCode returns 0, so requests
 * stop until onDataChanged clears the flag and the old lines.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

// 明日提示界面
public class CBlockTip extends CBlockGoods {
 
	/** 要显示的提示行 */
	private Vector tipLines;

	/** 关联的 CBlockDPTJ */
	protected CBlockDPTJ tipView;

	/** Tip 控件的宽度(像素) */
	protected float tipWidth;

	/** 提示的类型 */
	private short tipType;

	/** Tip 行的起始索引 */
	private int tipOffset;

	/** 标题文字的缩进(像素) */
	private int titleIndent = 0;

	/**
	 * Both constructors set the same initial state. The gesture listener and detector are created
	 * only while both inherited fields are still null, and the linked table gets a back-reference
	 * to this block.
	 */
	public CBlockTip(Context context, AttributeSet attrs) {
		super(context, attrs);

		tipLines = new Vector();
		tipView = null;
		tipWidth = 260.0f;
		tipType = 0;
		tipOffset = 0;

		if (gestureDetector == null && gestureListener == null) {
			gestureListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(gestureListener);
		}

		if (tipView == null) {
			tipView = new CBlockDPTJ(getContext());
			tipView.tip = this;
		}
	}

	public CBlockTip(Context context) {
		super(context);

		tipLines = new Vector();
		tipView = null;
		tipWidth = 260.0f;
		tipType = 0;
		tipOffset = 0;

		if (gestureDetector == null && gestureListener == null) {
			gestureListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(gestureListener);
		}

		if (tipView == null) {
			tipView = new CBlockDPTJ(getContext());
			tipView.tip = this;
		}
	}

	/**
	 * 当重绘数据时调用
	 */
	@Override
	protected final synchronized void drawContent(Canvas canvas) {
		// Types 1, 2 and 100 to 103 each have their own title. Any other value, including the
		// initial 0, falls back to the daily title; onHide uses the same mapping.
		String title;
		if (tipType == 1)
			title = "明日提示周线";
		else if (tipType == 2)
			title = "明日提示月线";
		else if (tipType == 100)
			title = "明日提示5分钟线";
		else if (tipType == 101)
			title = "明日提示15分钟线";
		else if (tipType == 102)
			title = "明日提示30分钟线";
		else if (tipType == 103)
			title = "明日提示60分钟线";
		else
			title = "明日提示日线";

		int count, i;

		paint.setTextSize(CommonUtil.textSizeLarge);
		// textAscent serves as the line height, the font ascent plus 2 px, and spaces every tip
		// line below the title.
		textAscent = -paint.ascent() + 2.0f;
		float y, x;

		x = (float) (getPaddingLeft() + 5);
		y = CommonUtil.lineWidth + getPaddingTop();
		// The header bar is as wide as the table's label width times its columns, so the title bar
		// lines up with the table.
		drawGradientRoundRect(canvas, x - 1.0f, y, x + (tipView.labelWidth * tipView.columns) + 1.0f, y + textAscent + 2.0f,
				new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f},
				new int[]{0xef385b75, 0xef052031});
		// y moves from the top of the bar down to the text baseline inside it.
		y -= paint.ascent();

		// Until a name has been received, the code is formatted through a QuoteCell and the title
		// is drawn right after the measured code text.
		if (dataModel.name.length() == 0) {
			QuoteCell sc = new QuoteCell(paint);
			sc.market = dataModel.code;
			sc.column = -2;
			sc.value = dataModel.code;
			sc.draw(canvas, x + titleIndent, y, Paint.Align.LEFT);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(CommonUtil.colorYellow);
			canvas.drawText(title, x + titleIndent + paint.measureText(sc.formatText()), y, paint);
			sc = null;
		} else {
			paint.setColor(CommonUtil.colorYellow);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(title, x + titleIndent, y, paint);
		}

		count = tipLines.size();
		float lineY;
		if (count != 0) {
			lineY = 0.0f;
			// Draws at most pageSize lines starting at tipOffset and stops early once the index
			// passes the end of tipLines. Line i sits i+1 line heights below the title baseline.
			for (i = 0; i < pageSize; i++) {
				int idx = i + tipOffset;
				if (idx >= count)
					break;
				lineY = textAscent * (i + 1) + y + 1.0f;

				TipItem line = (TipItem) tipLines.elementAt(idx);
				paint.setColor(line.color);
				paint.setTextAlign(Paint.Align.LEFT);
				// Lines containing 提示, which are the header lines built in readData, start at x;
				// wrapped body lines are indented by 10 px.
				if (line.text.contains("提示")) {
					canvas.drawText(line.text, x, lineY, paint);
				} else {
					canvas.drawText(line.text, x + 10, lineY, paint);
				}
			}
		} else {
			// With no lines, a single "no information" message fills the first row, and lineY
			// still gives the table a position.
			lineY = textAscent * 1.0f + y + 1.0f;

			paint.setColor(CommonUtil.colorWhite);
			canvas.drawText("没有相关信息", x, lineY, paint);
		}

		if (tipView != null) {
			// In screen mode 1 the table goes to the right of the tip column, tipWidth px from x
			// at the top. Otherwise it sits 10 px under the last drawn line and spans the full
			// width.
			if (CStock.instance.getScreenMode() == 1) {
				getHeight();
				tipView.drawTable(canvas, x + tipWidth, CommonUtil.lineWidth + getTop() + getPaddingTop(), getWidth()
						- tipWidth);
			} else {
				getHeight();
				tipView.drawTable(canvas, x, lineY + 10, getWidth());
			}
		}
	}

	/**
	 * Binds the block to a parent and a period type and restarts paging at the first line. The
	 * table is created again only if it has been cleared.
	 */
	protected final void setTip(CBlock parent, short type) {
		parentBlock = parent;
		tipType = type;
		tipOffset = 0;

		resultFlag = true;
		titleText = "明日提示";

		if (tipView == null) {
			tipView = new CBlockDPTJ(getContext());
			tipView.tip = this;
		}
	}

	/**
	 * 保存当前Tip信息
	 */
	@Override
	public final void writeData(DataOutputStream dos) {
		// Writes the request body: the 4-byte code, then the 2-byte tipType. This is the same pair
		// that readData compares in the reply. Write errors are ignored.
		try {
			loadingFlag = false;
			dos.writeInt(dataModel.code);
			dos.writeShort(tipType);
		} catch (Exception e) {
			;
		}
	}

	/**
	 * 从另一个同类型的Tip复制信息
	 */
	@Override
	public final boolean copyFrom(CBlock oldBlock) {
		// Copies only from another CBlockTip whose base copy succeeds. The old block's parent and
		// tipType are taken over, then the old block is reset.
		if (oldBlock instanceof CBlockTip) {
			if (super.copyFrom(oldBlock)) {
				setTip(oldBlock.parentBlock, ((CBlockTip) oldBlock).tipType);

				oldBlock.reset();

				return true;
			}
		}

		return false;
	}

	/**
	 * 解析数据
	 */
	@Override
	public final synchronized boolean readData(DataInputStream dis, NetworkThread nt) {
		int value;
		short shortValue;

		try {
			// The wrap width is half the view width, or the full width in screen mode 2. It falls
			// back to 240 when the view has no width yet.
			tipWidth = getWidth() / 2;
			paint.setTextSize(CommonUtil.textSizeLarge);
			if (CStock.instance.getScreenMode() == 2) {
				tipWidth = getWidth();
			}

			if (tipWidth == 0) {
				tipWidth = 240.0f;
			}

			value = dis.readInt();
			shortValue = dis.readShort();
			// A reply is parsed only when its code and type equal the current ones. A stale reply
			// is skipped but still triggers the refresh below.
			if (value == dataModel.code && shortValue == tipType) {
				byte result = dis.readByte();

				// The high bit of the result byte marks an error. An error code, a message and the
				// empty-state text follow, the request is stopped, and TipUpdateRunnable shows the
				// error through the handler.
				if ((result & 0x80) != 0) {
					// 错误应答
					loadingFlag = true;
					shortValue = dis.readShort();
					String errorMsg = CommonUtil.readString(dis);

					emptyText = CommonUtil.readString(dis);

					cancelled = true;
					nt.stopped = true;

					handler.post(new TipUpdateRunnable(this, shortValue, errorMsg));
					return true;
				}
				// Bit 0 marks data: a name, then two blocks, each an int stamp plus a text body. A
				// block is skipped when its stamp is not positive or its text is empty.
				if ((result & 1) != 0) {
					String tipText;

					// 应答数据
					dataModel.name = CommonUtil.readString(dis);
					CommonUtil.pushHistory(dataModel.code, dataModel.name);

					tipLines.removeAllElements();
					value = dis.readInt();
					tipText = CommonUtil.readString(dis);
					if (value > 0 && tipText.length() > 0) {
						String date;
						// Types below 100 show the stamp's last four digits as a/bb, so 1234567
						// gives 45/67. Minute types use the last six digits as a/bb:cc, so 1234567
						// gives 23/45:67.
						if (tipType < 100) {
							date = String.valueOf((value % 10000) / 100) + '/' + CommonUtil.padNumber(value % 100, 2);
						} else {
							date = String.valueOf((value % 1000000) / 10000) + '/'
									+ CommonUtil.padNumber((value % 10000) / 100, 2) + ':'
									+ CommonUtil.padNumber(value % 100, 2);
						}
						date += " 明日提示";
						TipItem line = new TipItem(this, CommonUtil.colorHeader, date);
						tipLines.addElement(line);

						Vector v = new Vector();
						// splitText wraps the body into pieces that fit tipWidth. Each piece
						// becomes a white line under the coloured header line.
						splitText(tipText, v, tipWidth);
						for (int i = 0; i < v.size(); i++) {
							line = new TipItem(this, CommonUtil.colorWhite, (String) v.elementAt(i));
							tipLines.addElement(line);
							line = null;
						}
					}

					int value1;
					String tipText2;
					value1 = dis.readInt();
					tipText2 = CommonUtil.readString(dis);
					if (value1 > 0 && tipText2.length() > 0) {
						String date1;
						if (tipType < 100) {
							date1 = String.valueOf((value1 % 10000) / 100) + '/' + CommonUtil.padNumber(value1 % 100, 2);
						} else {
							date1 = String.valueOf((value1 % 1000000) / 10000) + '/'
									+ CommonUtil.padNumber((value1 % 10000) / 100, 2) + ':'
									+ CommonUtil.padNumber(value1 % 100, 2);
						}
						date1 += " 明日提示";
						TipItem line1 = new TipItem(this, CommonUtil.colorHeader, date1);
						tipLines.addElement(line1);

						Vector v1 = new Vector();
						splitText(tipText2, v1, tipWidth);
						for (int j = 0; j < v1.size(); j++) {
							line1 = new TipItem(this, CommonUtil.colorWhite, (String) v1.elementAt(j));
							tipLines.addElement(line1);
							line1 = null;
						}
					}

					// Setting cancelled and stopping the thread ends the request once data has
					// arrived; getTypeCode then returns 0.
					cancelled = true;
					nt.stopped = true;
				}
			}
		} catch (Exception e) {
			;
		}

		// The refresh is posted after every read, including stale or failed ones, so the view
		// always repaints through the handler.
		handler.post(new TipRefreshRunnable(this));

		return true;
	}

	@Override
	protected final void handleInput(String text) {
		super.handleInput(text);
	}

	@Override
	public final void onHide() {
		// Rebuilds the block as a vertical list of TextViews: a "name - title" header, then the
		// same page of lines that drawContent paints.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);

		String title;
		if (tipType == 1)
			title = "明日提示周线";
		else if (tipType == 2)
			title = "明日提示月线";
		else if (tipType == 100)
			title = "明日提示5分钟线";
		else if (tipType == 101)
			title = "明日提示15分钟线";
		else if (tipType == 102)
			title = "明日提示30分钟线";
		else if (tipType == 103)
			title = "明日提示60分钟线";
		else
			title = "明日提示日线";

		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(CommonUtil.textSizeLarge);
		if (dataModel.name.length() == 0) {
			QuoteCell sc = new QuoteCell(paint);
			sc.market = dataModel.code;
			sc.column = -2;
			sc.value = dataModel.code;
			tv.setText(sc.formatText() + " - " + title);
			sc = null;
		} else {
			tv.setText(dataModel.name + " - " + title);
		}
		addView(tv);

		int count = tipLines.size();

		for (int i = 0; i < pageSize; i++) {
			int idx = i + tipOffset;
			if (idx >= count)
				break;

			TipItem line = (TipItem) tipLines.elementAt(idx);
			tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setTextSize(CommonUtil.textSizeLarge);
			tv.setTextColor(line.color);
			tv.setText(line.text);
			addView(tv);

			tv = null;
			line = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The OK key or key code 42 clicks the first item view that exists, or else goes back to
		// the picture view when possible. The key is still passed to the superclass.
		if (keyCode == CommonUtil.keyOk || keyCode == 42) {
			CommonUtil.isSupported();
			if (tenthItemView != null)
				tenthItemView.performClick();
			else if (twelfthItemView != null)
				twelfthItemView.performClick();
			else if (dataModel != null && canGoBack())
				showPicCur(false);
		}

		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = 320;

		int measuredWidth;
		int measuredHeight;

		// Measure Width
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = Math.min(desiredWidth, widthSize);
		} else {
			measuredWidth = desiredWidth;
		}
		// 5 px is taken off the width in every measure mode.
		measuredWidth -= 5;

		// Measure Height
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int lineHeight = (int) -paint.ascent();
		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = heightSize;
		} else {
			int count = tipLines.size();
			// Unless the height is exact, it is the top line plus padding, one line per tip line,
			// seven extra lines and 10 px. For example, 3 lines at a 20 px ascent add (3+7)*20+10
			// = 210.
			int desiredHeight = CommonUtil.lineWidth + getPaddingTop() + getPaddingBottom() + (count + 7) * lineHeight + 10;
			if (heightMode == MeasureSpec.AT_MOST) {
				measuredHeight = Math.min(desiredHeight, heightSize);
			} else {
				measuredHeight = desiredHeight;
			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public final void updateMetrics() {
		super.updateMetrics();

		// Sets the wrap width to half the new view width; readData recomputes it for each reply.
		tipWidth = getWidth() / 2;
	}

	/**
	 * 获取界面的类型编号
	 */
	@Override
	public final int getBlockType() {
		return 6;
	}

	/**
	 * 获取当前类型的 Tip 的请求二进制数据包编号
	 */
	@Override
	public final short getTypeCode() {
		// 805 is the packet type while a request is open; 0 means no request after cancellation.
		return cancelled ? (short) 0 : (short) 805;
	}

	/**
	 * 获取当前类型的 Tip 的请求编号
	 */
	@Override
	public final int getRequestId() {
		// The id is derived from tipType, for example type 101 gives 101001 and type 0 gives 1.
		return tipType * 1000 + 1;
	}

	/**
	 * 当请求的数据变化时的功能实现
	 */
	@Override
	protected final void onDataChanged() {
		// Clears the flags and drops the old lines so the next reply fills the list again from
		// offset 0.
		loadingFlag = false;
		cancelled = false;
		tipLines.removeAllElements();
		tipOffset = 0;
	}
	
}
