/*
 * Shows one stock's holding statistics as a titled grid of label and value rows. writeData sends
 * the stock code, readData parses the reply into the values array and posts a redraw, and
 * drawContent renders the rows through drawTable. Each values index has a fixed unit and format,
 * so the slot order in readData, the labels array and the index branches in drawTable must stay in
 * step. The cancelled flag is shared state: readData sets it once a reply or error arrives, which
 * makes getTypeCode return 0, and onDataChanged clears it together with the values.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.codec.PackedDecimal;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockDPTJ extends CBlockGoods {

    /**
     * Index of the first label shown; drawing covers at most pageSize rows from here, and setBlock
     * and onDataChanged reset it to 0.
     */
    private int startIndex = 0;

    // 计算显示标签
    private String[] labels = {"持股市值", "增量资金", "持股数量", "持股增减", "占流通股", "持筹增减", "持有基金", "基金增减", "时间",};
    // 各项数值
    private long[] values = new long[11];

    /**
     * Full table width is labelWidth * columns, and the view width divided by this count sets the
     * minimum labelWidth.
     */
    protected int columns = 2;// 每行单元格数

    /**
     * Recomputed on every draw from the widest label or formatted value, so it is only valid after
     * drawTable has run.
     */
    protected float labelWidth;

    protected CBlockTip tip = null;

    /**
     * The inherited gesture objects are created only when neither exists yet, so a listener set up
     * earlier is not replaced.
     */
    public CBlockDPTJ(Context context) {
        super(context);
        // 手势事件
        if (null == gestureDetector && null == gestureListener) {
            gestureListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(gestureListener);
        }
        this.setFocusable(true);
    }

    public CBlockDPTJ(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 手势事件
        if (null == gestureDetector && null == gestureListener) {
            gestureListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(gestureListener);
        }
        this.setFocusable(true);
    }

    @Override
    public final void release() {
        super.release();
        // Dropping the tip reference after the parent release lets the view be reused without a
        // stale tip.
        tip = null;
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        // 基准绘图
        float x = getPaddingLeft(), y = CommonUtil.lineWidth + getPaddingTop(), w = getWidth(), h = getHeight();
        // 标签信息
        drawTable(canvas, x, y, w);
    }

    /**
     * Formats every visible value twice with the same rules, first only to measure widths and then
     * to draw, so a format change in one pass must be copied to the other or text will overflow
     * its cell.
     */
    public final void drawTable(Canvas canvas, float xpos, float ypos, float w) {
        String value = "";
        int rows = labels.length, valuecount = labels.length, color = 0;

        // 设置字体
        labelWidth = 0;
        paint.setTextSize(CommonUtil.textSizeLarge);
        // 计算表格项宽度
        for (int i = 0; i < pageSize && (startIndex + i) < valuecount; i++) {
            int ix = startIndex + i;
            if (ix == 0) {
                value = CommonUtil.formatChineseAmount(values[ix]);
                value += "元";
            } else if (ix == 2) {
                value = CommonUtil.formatChineseAmount(values[ix]);
                value += "股";
            } else if (ix == 1 || ix == 3) {
                value = CommonUtil.formatChineseAmount(values[ix]);
                value += ix == 1 ? "元" : "股";
            } else if (ix == 4) {
                // Index 4 holds hundredths of a percent: 1234 gives "12" + "." + "34" + "%" =
                // "12.34%".
                value = String.valueOf(values[ix] / 100);
                value += ".";
                value += CommonUtil.padNumber((int) (values[ix] % 100), 2);
                value += "%";
            } else if (ix == 5) {
                int compact = (int) values[ix];
                // Values below -10000, that is below -100.00%, are a marker rather than a
                // percentage; with a positive holding count (values[2]) they display as the
                // new-holding text.
                if (compact < -10000) {
                    if (values[2] > 0) {
                        value = "<新增>";
                    }
                } else if (compact >= 0) {
                    value = String.valueOf(compact / 100);
                    value += ".";
                    value += CommonUtil.padNumber((int) (compact % 100), 2);
                    value += "%";
                } else {
                    // The sign is written separately and the number negated, because Java division
                    // and remainder keep the sign: -567 would give -5 and -67, while this gives
                    // "-5.67%".
                    value = String.valueOf('-');
                    value += String.valueOf((-compact / 100));
                    value += ".";
                    value += CommonUtil.padNumber((int) (-compact % 100), 2);
                    value += "%";
                }
            } else if (ix == 6) {
                value = String.valueOf(values[ix]);
            } else {
                value = String.valueOf((int) values[ix]);
            }

            // 取标签和值中的最大宽度
            float x0 = paint.measureText(labels[ix]);
            if (x0 > labelWidth) {
                labelWidth = x0;
            }
            x0 = paint.measureText(value);
            if (x0 > labelWidth) {
                labelWidth = x0;
            }
        }
        // 分组表格项宽度必须相等，且不少于满格大小
        labelWidth += 30;
        float wavg = w / this.columns - 3;
        if (labelWidth < wavg) {
            labelWidth = wavg;
        }

        // 请求参数
        QuoteCell stockRequest = new QuoteCell(paint);
        stockRequest.market = this.dataModel.code;
        stockRequest.limit = this.dataModel.prevClose;

        // 设置行高
        paint.setTextSize(CommonUtil.textSizeLarge);
        // ascent() is negative, so this is the font's height above the baseline plus 5 px of
        // spacing.
        float rowHeight = -paint.ascent() + 5;
        if (this.dataModel.name.length() != 0) {
            paint.setColor(CommonUtil.colorYellow);
            paint.setTextAlign(Paint.Align.LEFT);
        } else {
            stockRequest.column = -2;
            stockRequest.value = this.dataModel.code;
        }

        // 绘制标题
        paint.setColor(CommonUtil.colorYellow);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        float[] radii = {1, 1, 1, 1, 1, 1, 1, 1,};

        // The title bar sits above the grid and is 1 px wider on each side than the outline drawn
        // below it.
        drawGradientRoundRect(canvas, xpos - 1, ypos, xpos + labelWidth * columns + 1, ypos + rowHeight + 2, radii, new int[]{0xEF385B75, 0xEF052031});
        paint.setColor(CommonUtil.colorYellow);
        paint.setTextAlign(Paint.Align.LEFT);
        // Centres text vertically: with rowHeight 25 and ascent -20 the baseline lands 25 - 2.5 =
        // 22.5 px below the row top.
        canvas.drawText("道破天机", xpos, ypos + rowHeight - (rowHeight + paint.ascent()) / 2, paint);
        // 绘制背景和分隔线
        ypos += rowHeight;
        // The grid starts below the title row and is rows * rowHeight + 2 tall; the extra 2 px
        // matches the offset of the horizontal separators.
        CommonUtil.drawRectOutline(canvas, xpos, ypos, xpos + labelWidth
                * columns, ypos + rowHeight * rows + 2, CommonUtil.volumeColor, paint);
        CommonUtil.drawLineColored(canvas, xpos + labelWidth * columns / 2, ypos,
                xpos + labelWidth * columns / 2, ypos + rowHeight * rows + 2,
                CommonUtil.volumeColor, paint);
        for (int i = 1; i < rows; i++) {
            CommonUtil.drawLineColored(canvas, xpos, ypos + rowHeight * i + 2, xpos
                    + labelWidth * columns, ypos + rowHeight * i + 2,
                    CommonUtil.volumeColor, paint);
        }

        // 各项数据
        float y0 = ypos + rowHeight, x0;
        // Drawing pass; row i's bottom edge is ypos + (i + 1) * rowHeight, so row 0 sits right
        // under the title.
        for (int i = 0; i < pageSize && startIndex + i < valuecount; i++) {
            // 索引
            int ix = startIndex + i;
            // 从上到下
            y0 = ypos + rowHeight + i * rowHeight;
            // 标签
            paint.setColor(CommonUtil.colorWhite);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(labels[ix], xpos + 2, y0 - (rowHeight + paint.ascent()) / 2, paint);
            // 值
            x0 = xpos + labelWidth * columns - 2;
            if (ix == 0) {
                color = CommonUtil.colorGold;
                value = CommonUtil.formatChineseAmount(values[ix]);
                value += "元";
            } else if (ix == 2) {
                color = CommonUtil.colorAccent;
                value = CommonUtil.formatChineseAmount(values[ix]);
                value += "股";
            } else if (ix == 1 || ix == 3) {
                // Increments (non-negative) draw red and decreases draw green.
                color = values[ix] >= 0 ? CommonUtil.colorRed
                        : CommonUtil.colorGreen;
                value = CommonUtil.formatChineseAmount(values[ix]);
                value += ix == 1 ? "元" : "股";
            } else if (ix == 4) {
                color = CommonUtil.colorGold;
                value = String.valueOf(values[ix] / 100);
                value += ".";
                value += CommonUtil.padNumber((int) (values[ix] % 100), 2);
                value += "%";
            } else if (ix == 5) {
                int compact = (int) values[ix];
                // The marker case only sets the text when holdings are positive.
                if (compact < -10000) {
                    if (values[2] > 0) {
                        color = CommonUtil.colorRed;
                        value = "<新增>";
                    }
                } else {
                    // 显示的颜色和数值
                    color = CommonUtil.pickCompareColor(compact, 0);
                    if (compact >= 0) {
                        value = String.valueOf(compact / 100);
                        value += ".";
                        value += CommonUtil.padNumber((int) (compact % 100), 2);
                        value += "%";
                    } else {
                        value = String.valueOf('-');
                        value += String.valueOf((-compact / 100));
                        value += ".";
                        value += CommonUtil.padNumber((int) (-compact % 100), 2);
                        value += "%";
                    }
                }
            } else if (ix == 6) {
                color = CommonUtil.colorAccent;
                value = String.valueOf(values[ix]);
            } else {
                int compact = (int) values[ix];
                // 显示的颜色和数值
                color = CommonUtil.pickCompareColor(compact, 0);
                value = String.valueOf(compact);
            }

            // 绘制值
            CommonUtil.drawTextWithAlign(canvas, value, x0, y0 - (rowHeight + paint.ascent()) / 2,
                    Paint.Align.RIGHT, color, 0, paint);
        }

    }

    /**
     * Requests carry only the stock code, and clearing loadingFlag marks a request in flight;
     * write failures are ignored.
     */
    @Override
    public final void writeData(DataOutputStream out) {
        try {
            // 请求数据
            this.loadingFlag = false;
            // 股票ID
            out.writeInt(this.dataModel.code);
        } catch (Exception e) {
        }
    }

    /**
     * Reply layout: int stock id, then a flag byte. When the id does not match the current stock,
     * nothing is read into the fields.
     */
    @Override
    public final boolean readData(DataInputStream in, NetworkThread t) {
        try {
            // 股票ID
            int stockId = in.readInt();
            if (stockId == this.dataModel.code) {
                // 标志
                int flag = in.readByte();
                // Error reply: a short code, a server string and the message shown as empty text;
                // the request loop stops and a state task is posted instead of a refresh.
                if ((flag & 0x80) != 0) {
                    // 错误提示
                    this.loadingFlag = true;
                    short code = in.readShort();
                    String server = CommonUtil.readString(in);
                    // 错误说明并终止线程
                    this.emptyText = CommonUtil.readString(in);
                    this.cancelled = true;
                    t.stopped = true;
                    // 绘图
                    handler.post(new StateUpdateTask(this, code, server));
                    return true;
                }
                // Data reply: the name is recorded in history, the first four slots arrive as
                // packed decimals decoded through PackedDecimal, percentages come as raw ints in
                // hundredths, fund counts as shorts and the time as an int.
                if ((flag & 1) != 0) {
                    // 名称
                    this.dataModel.name = CommonUtil.readString(in);
                    CommonUtil.pushHistory(this.dataModel.code,
                            this.dataModel.name);

                    PackedDecimal compact = new PackedDecimal();
                    // 持股市值
                    compact.setPacked(in.readInt());
                    values[0] = compact.toLong();
                    // 增量资金
                    compact.setPacked(in.readInt());
                    values[1] = compact.toLong();
                    // 持股数量
                    compact.setPacked(in.readInt());
                    values[2] = compact.toLong();
                    // 持股增减
                    compact.setPacked(in.readInt());
                    values[3] = compact.toLong();
                    // 占流通股
                    values[4] = in.readInt();
                    // 持筹增减
                    values[5] = in.readInt();
                    // 持有基金
                    values[6] = in.readShort();
                    // 基金增减
                    values[7] = in.readShort();
                    // 时间
                    values[8] = in.readInt();

                    // One reply is enough: cancelled makes getTypeCode return 0 so no further
                    // request is made for this stock.
                    this.cancelled = true;
                    t.stopped = true;
                }

            }
        } catch (Exception e) {
        }

        // 绘图
        handler.post(new RefreshTask(this));
        return true;
    }

    /**
     * Attaching to a parent restarts paging at the first row and sets the default title.
     */
    public final void setBlock(CBlock parent) {
        this.parentBlock = parent;
        // 页索引(0开始)
        startIndex = 0;
        this.resultFlag = true;
        // 默认标题
        this.titleText = "道破天机";
    }

    @Override
    protected final void handleInput(String s) {
        super.handleInput(s);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY keeps the given width, AT_MOST caps it at 320, an unspecified mode uses 320, and
        // every mode then subtracts 5.
        if (widthMode == MeasureSpec.EXACTLY) {
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(320, width);
            } else {
                width = 320;
            }
        }
        width -= 5;

        // 高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int h = (int) (-paint.ascent());
        if (heightMode == MeasureSpec.EXACTLY) {

        } else {
            // 标签行数加5行的高度
            height = CommonUtil.lineWidth + this.getPaddingTop()
                    + this.getPaddingBottom() + h * (labels.length + 5) + 10;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }

        // 保存结果
        setMeasuredDimension(width, height);
    }

    /**
     * 获取块类型
     */
    @Override
    public final int getBlockType() {
        return 4;
    }

    /**
     * 获取请求类型
     */
    @Override
    public final short getTypeCode() {
        // Type 0 while cancelled tells the caller there is nothing to request.
        return cancelled ? (short) 0 : (short) 21703;
    }

    /**
     * 数据改变通知
     */
    @Override
    protected final void onDataChanged() {
        // Clears the flags so the next stock is requested again, and zeroes the first
        // labels.length slots, 9 of the 11 in values.
        this.loadingFlag = false;
        this.cancelled = false;
        int count = this.labels.length;
        for (int i = 0; i < count; i++) {
            this.values[i] = 0;
        }
        // 页索引(0开始)
        startIndex = 0;
    }


    // 数据请求标识
    @Override
    public final int getRequestId() {
        return 10;
    }
}
