/*
 * Shows a page of time-stamped records for the code in dataModel. writeData builds the request,
 * and readData decodes the bit-packed reply into BargainRecord objects held in items.
 * recalcColumns trims that list and works out column positions, and drawContent paints it either
 * as one list or, in screen mode 1, as two halves side by side. The cancelled flag stays false
 * until a reply for the current code has been decoded; while it is false the view shows a waiting
 * message and requests send sequence 0. onDataChanged resets that state, and readData and
 * drawContent share the view's lock, so neither runs during the other. detailMode is chosen per
 * reply from the code and switches both the decoded fields and the column layout.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.GestureDetector;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.codec.BitReader;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockData;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockBargain extends CBlockGoods {
    @Override
    public final int getBlockType() {
        return 11;
    }

    @Override
    public final short getTypeCode() {
        return 0x53ff;
    }

    /**
     * Holds BargainRecord objects in arrival order, oldest first. recalcColumns keeps at most
     * pageSize + 1 of them, so the oldest kept record seeds the change arrow of the first visible
     * row.
     */
    private Vector items = new Vector();

    /**
     * Right-edge x positions of the value columns, set by recalcColumns; col3X and col4X are only
     * computed and used in detailMode.
     */
    private int col1X = 0;
    private int col2X = 0;
    private int col3X = 0;
    private int col4X = 0;

    /**
     * Set from StockData.isFundCode on each matching reply; it selects both the record layout read
     * in readData and the extra columns drawn.
     */
    private boolean detailMode = false;

    /**
     * Sent in each request; starts at 1 and becomes 0 once a reply carrying the name header (flag
     * bit 8) has been read.
     */
    protected byte dataType = 1;
    /**
     * Value read from the last reply and sent back in the next request once cancelled is true.
     */
    protected int sequence = 0;

    @Override
    protected final void onDataChanged() {
        // Clearing the flag and sequence makes the next request start from 0 and makes drawing
        // show the waiting message until readData finishes for the new code.
        cancelled = false;
        dataType = 1;
        sequence = 0;
        items.removeAllElements();
    }

    public CBlockBargain(Context context) {
        super(context);
        // Gesture objects are created only when neither already exists, so a detector set up
        // earlier is kept.
        if (gestureDetector == null && gestureListener == null) {
            gestureListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(gestureListener);
        }
    }

    public CBlockBargain(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (gestureDetector == null && gestureListener == null) {
            gestureListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(gestureListener);
        }
    }

    @Override
    public final void updateMetrics() {
        // viewWidth drives every column position computed below.
        screenCode = getHeight();
        viewWidth = getWidth();

        paint.setTextSize(CommonUtil.textSizeLarge);
        // textAscent is the row pitch when drawing: row n, counted from 1, sits n * textAscent
        // below the top line.
        textAscent = -paint.ascent() + 1;

        // Columns depend on viewWidth and on paint, whose text size was just set, so they are
        // recomputed here.
        recalcColumns();
    }

    private String title = null;

    public final void setDetailBlock(CBlock b) {
        // Links this block to b as its detail view and gives it a fixed title.
        parentBlock = b;
        title = "成交明细";
        titleText = title;
        resultFlag = true;
    }

    @Override
    protected final void handleInput(String input) {
        super.handleInput(input);
    }

    @Override
    public final int getRequestId() {
        return 5;
    }

    @Override
    protected final synchronized void drawContent(Canvas canvas) {
        // Column mode 1 splits the list into two halves side by side
        if (CStock.instance.getScreenMode() != 1) {
            drawList(canvas);
            return;
        }

        // x, the width of a sample time text, is the right edge of the time column in the left
        // half.
        int fontSize = CommonUtil.textSizeLarge;
        paint.setTextSize(fontSize);
        float x = paint.measureText("15:00");

        paint.setTextSize(fontSize);
        QuoteCell cell = new QuoteCell(paint);
        cell.market = dataModel.code;
        cell.limit = dataModel.prevClose;

        // The first line holds the name in yellow or, when no name has arrived yet, the numeric
        // code drawn through the cell formatter.
        float y = getPaddingTop() + CommonUtil.lineWidth;
        y -= paint.ascent();

        if (dataModel.name.length() != 0) {
            paint.setColor(CommonUtil.colorYellow);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText(dataModel.name, stateNone, y, paint);
        } else {
            cell.column = -1;
            cell.value = dataModel.code;
            cell.draw(canvas, stateNone, y, Align.LEFT);
        }

        paint.setColor(CommonUtil.maColor);
        // A vertical divider just right of the middle separates the two halves.
        canvas.drawLine(stateNone + viewWidth / 2 + 2,
                getTop(),
                stateNone + viewWidth / 2 + 2,
                getBottom(), paint);

        paint.setColor(CommonUtil.colorWhite);

        int size = items.size();
        // cancelled is false until a reply for this code has been decoded, so the waiting text
        // shows first; the empty message only appears after a reply with no records.
        if (!cancelled) {
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("正在下载数据, 请稍等...", 0, y - paint.ascent(), paint);
        } else if (size == 0) {
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("没有相关信息!", 0, y - paint.ascent(), paint);
        } else {
            BargainRecord bargain;

            // Only the last pageSize records are shown; the record just before them, kept by
            // recalcColumns, seeds lastQty so the first visible row can still show a change arrow.
            int begin = size - pageSize;
            if (begin < 0)
                begin = 0;
            int lastQty = 0;
            if (begin > 0) {
                bargain = (BargainRecord) items.elementAt(begin - 1);
                lastQty = bargain.quantity;
            }

            // The left half takes rows begin through size / 2; e.g. with 11 records and pageSize
            // 10, begin is 1, the left half shows indices 1 to 5 and the right half 6 to 10.
            for (int i = begin; i < size / 2 + 1; ++i) {
                y = CommonUtil.lineWidth;
                y += textAscent * (i - begin + 1);
                y -= paint.ascent();

                bargain = (BargainRecord) items.elementAt(i);
                // price holds a time of day laid out as HHMMSS: 93512 gives h = 935, printed as
                // hour part 9 and minute part 35, and the seconds are dropped.
                int h = bargain.price / 100;
                int m = bargain.price;

                paint.setTextSize(fontSize);
                paint.setColor(CommonUtil.colorWhite);
                String name = new StringBuilder().append(CommonUtil.padNumber(h / 100, 2)).append(':').append(CommonUtil.padNumber(h % 100, 2)).toString();
                paint.setTextAlign(Align.RIGHT);
                canvas.drawText(name, x, y, paint);

                paint.setTextSize(fontSize);
                cell.column = 2;
                cell.value = bargain.quantity;
                cell.draw(canvas, col1X, y, Align.RIGHT);

                // The arrow points up when the value rose from the previous record and down when
                // it fell; nothing is drawn when it is unchanged or when there is no earlier value
                // above zero.
                if (lastQty > 0 && lastQty != bargain.quantity) {
                    int arrow = (lastQty < bargain.quantity) ? 1 : -1;
                    paint.setColor(CommonUtil.pickCompareColor(arrow, 0));
                    CommonUtil.drawTriangleMark(canvas, (byte) arrow, col1X + 5, y + paint.ascent() / 2 - 2, paint);
                }

                cell.column = -8;
                cell.value = bargain.time;
                cell.direction = bargain.flag;
                cell.draw(canvas, col2X, y, Align.RIGHT);

                // Outside detailMode the last column is direction, right-aligned at the middle of
                // the view.
                if (!detailMode) {
                    cell.column = 7;
                    cell.value = bargain.direction;
                    cell.draw(canvas, viewWidth / 2, y, Align.RIGHT);
                } else {
                    // In detailMode the same cell, loaded with sequence, time and flag, is drawn
                    // three times with different column codes at col3X, col4X and the half's right
                    // edge.
                    paint.setColor(CommonUtil.colorWhite);

                    cell.column = -9;
                    cell.value = bargain.sequence;
                    cell.baseValue = bargain.time;
                    cell.direction = bargain.flag;
                    cell.draw(canvas, col3X, y, Align.RIGHT);

                    cell.column = -10;
                    cell.draw(canvas, col4X, y, Align.RIGHT);

                    cell.column = -11;
                    cell.draw(canvas, viewWidth / 2, y, Align.RIGHT);
                }

                // lastQty carries into the right-half loop, so its first row compares with the
                // last left-half row.
                lastQty = bargain.quantity;
            }

            // The right half restarts row numbering at 1 and shifts every x by half the width.
            begin = size / 2 + 1;
            int right = viewWidth / 2;

            for (int i = begin; i < size; ++i) {
                y = CommonUtil.lineWidth;
                y += textAscent * (i - begin + 1);
                y -= paint.ascent();

                bargain = (BargainRecord) items.elementAt(i);
                int h = bargain.price / 100;
                int m = bargain.price;

                paint.setTextSize(fontSize);
                paint.setColor(CommonUtil.colorWhite);
                String name = new StringBuilder().append(CommonUtil.padNumber(h / 100, 2)).append(':').append(CommonUtil.padNumber(h % 100, 2)).toString();
                paint.setTextAlign(Align.RIGHT);
                canvas.drawText(name, right + x + 5, y, paint);

                paint.setTextSize(fontSize);
                cell.column = 2;
                cell.value = bargain.quantity;
                cell.draw(canvas, col1X + right, y, Align.RIGHT);

                if (lastQty > 0 && lastQty != bargain.quantity) {
                    int arrow = (lastQty < bargain.quantity) ? 1 : -1;
                    paint.setColor(CommonUtil.pickCompareColor(arrow, 0));
                    CommonUtil.drawTriangleMark(canvas, (byte) arrow, col1X + right + 5, y + paint.ascent() / 2 - 2, paint);
                }

                cell.column = -8;
                cell.value = bargain.time;
                cell.direction = bargain.flag;
                cell.draw(canvas, col2X + right, y, Align.RIGHT);

                if (!detailMode) {
                    cell.column = 7;
                    cell.value = bargain.direction;
                    cell.draw(canvas, viewWidth / 2 + right, y, Align.RIGHT);
                } else {
                    paint.setColor(CommonUtil.colorWhite);

                    cell.column = -9;
                    cell.value = bargain.sequence;
                    cell.baseValue = bargain.time;
                    cell.direction = bargain.flag;
                    cell.draw(canvas, col3X + right, y, Align.RIGHT);

                    cell.column = -10;
                    cell.draw(canvas, col4X + right, y, Align.RIGHT);

                    cell.column = -11;
                    cell.draw(canvas, viewWidth / 2 + right, y, Align.RIGHT);
                }

                lastQty = bargain.quantity;
            }
        }
    }

    @Override
    public final void init() {
        super.init();

        // The subtitle bar may be absent from the layout; it is cleared only if found.
        subTitleBar = (CSubTitleBar) findView(R.id.subtitle);
        if (subTitleBar != null) {
            subTitleBar.clear();
        }
    }

    /**
     * Single-column form of drawContent: same header, messages and row order, but every row uses
     * the full width, with the last column right-aligned at viewWidth.
     */
    private void drawList(Canvas canvas) {
        int fontSize = CommonUtil.textSizeLarge;
        paint.setTextSize(fontSize);
        float x = paint.measureText("15:00");

        paint.setTextSize(fontSize);
        QuoteCell cell = new QuoteCell(paint);
        cell.market = dataModel.code;
        cell.limit = dataModel.prevClose;

        float y = getPaddingTop() + CommonUtil.lineWidth;
        y -= paint.ascent();

        if (dataModel.name.length() != 0) {
            paint.setColor(CommonUtil.colorYellow);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText(dataModel.name, stateNone, y, paint);
        } else {
            cell.column = -1;
            cell.value = dataModel.code;
            cell.draw(canvas, stateNone, y, Align.LEFT);
        }

        paint.setColor(CommonUtil.colorWhite);

        int size = items.size();
        if (!cancelled) {
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("正在下载数据, 请稍等...", 0, y - paint.ascent(), paint);
        } else if (size == 0) {
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("没有相关信息!", 0, y - paint.ascent(), paint);
        } else {
            BargainRecord bargain;

            int begin = size - pageSize;
            if (begin < 0)
                begin = 0;
            int lastQty = 0;
            if (begin > 0) {
                bargain = (BargainRecord) items.elementAt(begin - 1);
                lastQty = bargain.quantity;
            }

            for (int i = begin; i < size; ++i) {
                y = CommonUtil.lineWidth;
                y += textAscent * (i - begin + 1);
                y -= paint.ascent();

                bargain = (BargainRecord) items.elementAt(i);
                int h = bargain.price / 100;
                int m = bargain.price;

                paint.setTextSize(fontSize);
                paint.setColor(CommonUtil.colorWhite);
                String name = new StringBuilder().append(CommonUtil.padNumber(h / 100, 2)).append(':').append(CommonUtil.padNumber(h % 100, 2)).toString();
                paint.setTextAlign(Align.RIGHT);
                canvas.drawText(name, x, y, paint);

                paint.setTextSize(fontSize);
                cell.column = 2;
                cell.value = bargain.quantity;
                cell.draw(canvas, col1X, y, Align.RIGHT);

                if (lastQty > 0 && lastQty != bargain.quantity) {
                    int arrow = (lastQty < bargain.quantity) ? 1 : -1;
                    paint.setColor(CommonUtil.pickCompareColor(arrow, 0));
                    CommonUtil.drawTriangleMark(canvas, (byte) arrow, col1X + 5, y + paint.ascent() / 2 - 2, paint);
                }

                cell.column = -8;
                cell.value = bargain.time;
                cell.direction = bargain.flag;
                cell.draw(canvas, col2X, y, Align.RIGHT);

                if (!detailMode) {
                    cell.column = 7;
                    cell.value = bargain.direction;
                    cell.draw(canvas, viewWidth, y, Align.RIGHT);
                } else {
                    paint.setColor(CommonUtil.colorWhite);

                    cell.column = -9;
                    cell.value = bargain.sequence;
                    cell.baseValue = bargain.time;
                    cell.direction = bargain.flag;
                    cell.draw(canvas, col3X, y, Align.RIGHT);

                    cell.column = -10;
                    cell.draw(canvas, col4X, y, Align.RIGHT);

                    cell.column = -11;
                    cell.draw(canvas, viewWidth, y, Align.RIGHT);
                }

                lastQty = bargain.quantity;
            }
        }
    }

    @Override
    public final void writeData(DataOutputStream dos) {
        // Request layout: code as int, dataType as byte, sequence as int, then a short count of
        // pageSize + 1, one more than a page, matching the extra record recalcColumns keeps for
        // the first row's arrow.
        try {
            dos.writeInt(dataModel.code);
            dos.writeByte(dataType);
            // Before any reply for this code has been decoded, 0 is sent in place of the stored
            // sequence.
            if (!cancelled) {
                dos.writeInt(0);
            } else {
                dos.writeInt(sequence);
            }
            dos.writeShort((short) (pageSize + 1));
        } catch (Exception e) {
        }
    }

    @Override
    public final synchronized boolean readData(DataInputStream dis, NetworkThread thread) {
        try {
            int code = dis.readInt();
            // A reply for a code other than the current one is skipped, but columns are still
            // recomputed and a refresh is still posted.
            if (code == dataModel.code) {
                detailMode = StockData.isFundCode((long) code);
                byte flag = dis.readByte();
                // Bit 1 tells the network thread to stop, bit 2 says records follow, and bit 8
                // adds a header with prevClose and name.
                if ((flag & 1) != 0) {
                    thread.stopped = true;
                }

                if ((flag & 2) != 0) {
                    if ((flag & 8) != 0) {
                        // Later requests send dataType 0 once this header has been read.
                        dataType = 0;
                        dataModel.prevClose = dis.readInt();
                        dataModel.name = CommonUtil.readString(dis);
                        CommonUtil.pushHistory(dataModel.code, dataModel.name);
                    }

                    BitReader reader = new BitReader(dis);
                    // Stored so writeData can send it back with the next request.
                    sequence = reader.readValue(BitReader.SPEC_SEQUENCE, null, false);

                    // A set bit makes this batch replace the list instead of being appended to it.
                    if ((byte) reader.readBits(1, true) != 0) {
                        items.removeAllElements();
                    }

                    // Scale applied to every decoded quantity in this batch.
                    if ((byte) reader.readBits(1, true) == 0) {
                        dataModel.precision = 1;
                    } else {
                        dataModel.precision = 10;
                    }

                    PackedDecimal d1 = new PackedDecimal();
                    PackedDecimal d2 = new PackedDecimal();
                    int last = 0;
                    int lastQty = 0;
                    int count = reader.readValue(BitReader.SPEC_COUNT, null, false);

                    for (int i = 0; i < count; ++i) {
                        BargainRecord b = new BargainRecord(this);
                        d2 = new PackedDecimal();

                        // The first record is absolute, later ones are deltas from the previous record
                        if (i == 0) {
                            b.price = reader.readBits(18, true);
                            lastQty = reader.readValue(BitReader.SPEC_FIRST_QUANTITY, null, false);
                        } else {
                            int diff = reader.readValue(BitReader.SPEC_TIME_DELTA, null, false);
                            // Each later price is the previous record's price advanced by diff
                            // through addSecondsToTime.
                            b.price = CommonUtil.addSecondsToTime(last, diff);
                            lastQty = reader.readValue(BitReader.SPEC_QUANTITY_DELTA, new Integer(lastQty), false);
                        }
                        // lastQty keeps the unscaled value so the next delta applies to it; e.g.
                        // raw 1234 with precision 10 stores 12340.
                        b.quantity = lastQty * dataModel.precision;

                        if (!detailMode) {
                            b.direction = reader.readValue(BitReader.SPEC_DIRECTION, null, false);
                            b.time = reader.readDecimal(BitReader.SPEC_TIME, null).toLong();
                            // Two bits minus one give a flag from -1 to 2.
                            b.flag = (byte) (reader.readBits(2, true) - 1);
                        } else {
                            b.time = reader.readDecimal(BitReader.SPEC_DETAIL_TIME, null).toLong();
                            b.flag = (byte) (reader.readBits(2, true) - 1);
                            // The first record carries two values and later ones one each.
                            // sequence is the difference between consecutive values: e.g. 1000
                            // then 1500 gives 500, and a following 1800 gives 300.
                            if (i == 0) {
                                d1 = reader.readDecimal(BitReader.SPEC_DETAIL_SEQUENCE, null);
                                d2 = reader.readDecimal(BitReader.SPEC_DETAIL_SEQUENCE, null);
                            } else {
                                d2 = reader.readDecimal(BitReader.SPEC_DETAIL_SEQUENCE, d1);
                            }

                            b.sequence = d2.toLong() - d1.toLong();
                        }
                        // d1 keeps the last value as the base for the next record.
                        d1 = d2;

                        items.addElement(b);
                        last = b.price;
                    }
                }

                // Marks data as present, so drawing leaves the waiting message and writeData
                // starts sending sequence.
                cancelled = true;
            }
        } catch (Exception e) {
        }

        recalcColumns();
        // The repaint is posted to the view's handler instead of being run on the network thread.
        handler.post(new RefreshBargainRunnable(this));

        return true;
    }

    // Trims the list to one page and lays out the column positions from the widest values
    private void recalcColumns() {
        // Removing size - pageSize - 1 elements from the front leaves pageSize + 1; e.g. 25
        // records with pageSize 10 lose the oldest 14, leaving 11.
        int size = items.size();
        if (size != 0) {
            for (int i = 0; i < size - pageSize - 1; ++i) {
                items.removeElementAt(0);
            }

            size = items.size();

            BargainRecord e;
            int direction = 0;
            long price = 0, maxQty = 0;

            // Finds the largest time, direction and sequence values so the columns fit the widest
            // text.
            for (int i = 0; i < size; ++i) {
                e = (BargainRecord) items.elementAt(i);

                if (i == 0 || price < e.time) {
                    price = e.time;
                }

                if (i == 0 || direction < e.direction) {
                    direction = e.direction;
                }

                // By precedence this is (detailMode && i == 0) || maxQty < e.sequence: the largest
                // sequence, seeded from the first record in detailMode and from 0 otherwise.
                if (detailMode && i == 0 || maxQty < e.sequence) {
                    maxQty = e.sequence;
                }
            }

            // price5x is the width of the time column; priceWidth is the formatted prevClose plus
            // an 8-pixel gap, and qtyWidth is the formatted largest time value plus 8.
            float price5x = paint.measureText("15:00");
            float priceWidth = (float) paint.measureText(StockData.formatPrice(dataModel.prevClose, dataModel.code));
            priceWidth += 8;

            String value = StockData.formatVolume(price, dataModel.code);
            float qtyWidth = (float) paint.measureText(value) + 8;

            int width = viewWidth;
            // In screen mode 1 positions are computed for half the width, and drawContent adds the
            // offset for the right half.
            if (CStock.instance.getScreenMode() == 1)
                width = viewWidth / 2;


            if (!detailMode) {
                value = String.valueOf(direction);
                float dirWidth = paint.measureText(value);

                // With width 320, price5x 40, priceWidth 50, qtyWidth 60 and dirWidth 20: col1X =
                // (320 + 80 + 100 - 60 - 20) / 3 - 8 = 132 and col2X = (640 + 40 + 50 + 60 - 40) /
                // 3 = 250, with direction ending at 320.
                col1X = (int) (width + price5x * 2 + priceWidth * 2 - qtyWidth - dirWidth) / 3;
                col1X -= 8;
                col2X = (int) (width * 2 + price5x + priceWidth + qtyWidth - dirWidth * 2) / 3;
            } else {
                // In detailMode four positions are spread across the width with divisors 3 to 6,
                // and seqWidth is measured from ten times the largest sequence.
                value = String.valueOf(maxQty * 10);
                float seqWidth = paint.measureText(value);

                col1X = (int) (width + price5x + priceWidth + priceWidth / 2 - qtyWidth - seqWidth - seqWidth) / 3;
                col1X -= 8;
                col2X = (int) (width * 2 + price5x + priceWidth + priceWidth / 2 + qtyWidth - seqWidth * 2 - seqWidth * 2) / 4;
                col3X = (int) (width * 3 + price5x + priceWidth + priceWidth + qtyWidth + seqWidth - seqWidth) / 5;
                col4X = (int) (width * 4 + price5x + priceWidth + priceWidth + qtyWidth + seqWidth * 2 + seqWidth * 2) / 6;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width spec is used as given, AT_MOST is capped at 320 and an unspecified width
        // defaults to 320; 5 is then subtracted in every case.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            if (widthSpecMode == MeasureSpec.AT_MOST)
                widthSpecSize = Math.min(320, widthSpecSize);
            else
                widthSpecSize = 320;
        }

        int measuredWidth = widthSpecSize - 5;

        int measuredHeight = 0;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            // The height fits max(items, pageSize) rows plus one and a half more, each row -ascent
            // + 1 high; e.g. 11 rows at 20 each gives 250, plus lineWidth and padding, then capped
            // by an AT_MOST spec.
            heightSpecSize = (int) -paint.ascent();
            heightSpecSize += 1;
            int rows = items.size();
            if (rows <= pageSize)
                rows = pageSize;

            double h = (rows + 1 + 0.5) * heightSpecSize;
            heightSpecSize = (int) h + CommonUtil.lineWidth + getPaddingTop() + getPaddingBottom();

            if (heightSpecMode == MeasureSpec.AT_MOST)
                measuredHeight = Math.min(heightSpecSize, MeasureSpec.getSize(heightMeasureSpec));
            else
                measuredHeight = heightSpecSize;
        } else {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
