/*
 * Shows one security's quote panel. readData parses a bit-packed server reply into the shared
 * dataModel, and drawRows draws that data as a two-cell-per-row grid of labelled values with
 * order-size bars. readData reads a flags byte, then either a full snapshot or an incremental
 * update decoded against a copy of the previous state. It also resets the mode flags detailMode,
 * isSpecialType, useAdvancedFields and showExtraColumns. Those flags pick which column-id table
 * drives both getColumnCount and drawRows, and readData then posts a QuoteRefreshRunnable.
 * writeData builds the request by echoing the code and the two counters that readData stored from
 * earlier replies.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.codec.BitReader;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.data.StockData;

// 行情
public class CBlockQuote extends CBlockGoods
{
    protected ApplyCallback extraInfo;
    /**
     * Index of the first visible row pair: drawRows starts at cell scrollRow * 2, so one step
     * moves both halves of a row. setBlock and onDataChanged reset it to 0, and readData also
     * resets it when the layout changes and it points past the new end.
     */
    protected int scrollRow = 0;
    
    /**
     * Set from a bit in each quote body and, on a code change, from StockData.isIndex. It switches
     * drawRows to detailColumnIds and turns off the depth bars and separator lines.
     */
    protected boolean detailMode = false;
    /**
     * Mirrors header bit 8 on every non-empty reply. When false, getColumnCount drops the last
     * three detailColumnIds entries.
     */
    protected boolean showExtraColumns = false;
    /**
     * Set from StockData.isFundCode. It selects the futures tables, which getColumnCount checks
     * before every other case.
     */
    protected boolean isSpecialType = false;
    /**
     * Mirrors header bit 32. It changes which snapshot-header fields are read and adds five long
     * values after each volume block.
     */
    protected boolean useAdvancedFields = false;

    /**
     * Parallel to defaultColumnNames and indexed by cell number. Even cells 0 to 38 hold ids 51 to
     * 70, and odd cells 1 to 39 hold ids 71 to 90, which are exactly 20 higher. drawRows relies on
     * that gap: cell 1 (id 71) looks up id 51 to colour its bar. The last eight entries are
     * summary fields.
     */
    protected short[] defaultColumnIds = { 
        51, 71, 52, 72, 53, 73, 54, 74, 55, 75, 
        56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 
        61, 81, 62, 82, 63, 83, 64, 84, 65, 85, 
        66, 86, 67, 87, 68, 88, 69, 89, 70, 90, 
        2, 92, 27, 40, -5, 29, -7, -6 };
    /**
     * The 40 depth entries alternate a level label with an empty string, so only the left cell of
     * each depth row shows text. The odd right cell shows just its value and bar.
     */
    protected String[] defaultColumnNames = { 
        "卖十", "", "卖九", "", "卖八", "", "卖七", "", "卖六", "", 
        "卖五", "", "卖四", "", "卖三", "", "卖二", "", "卖一", "", 
        "买一", "", "买二", "", "买三", "", "买四", "", "买五", "", 
        "买六", "", "买七", "", "买八", "", "买九", "", "买十", "", 
        "现价", "5日换", "现手", "量比", "外盘", "内盘", "委比", "委差" };
    /**
     * Table used in detailMode. getColumnCount hides the last three entries (97, 98, 99) unless
     * showExtraColumns is set, so the count is 10 or 7.
     */
    protected short[] detailColumnIds = { 0, 1, 3, 5, 4, 6, 40, 97, 98, 99 };
    protected String[] detailColumnNames = { "昨收", "开盘", "最高", "总手", "最低", "金额", "量比", "上涨", "平盘", "下跌" };
    /**
     * Twenty-four entries that drawRows uses when isSpecialType is set. Cells 0 to 3 form a single
     * sell/buy level, and the odd cells 1 and 3 get bars.
     */
    protected short[] futuresColumnIds = { 60, 80, 61, 81, 1, 3, 5, 4, 27, 40, 6, 46, 14, 13, 12, -11, 16, 17, 18, 19, 49, 50, 29, -5 };
    protected String[] futuresColumnNames = { "卖一", "", "买一", "", "开盘", "最高", "总手", "最低", "现手", "量比", "金额", "震幅", "持仓", "日增", "增仓", "开平", "结算", "前结", "基差", "差幅", "涨停", "跌停", "内盘", "外盘" };
    /**
     * Sixteen entries used for codes that StockData.isShareMarket accepts. Cells 0 to 3 again form
     * one sell/buy level with bars on cells 1 and 3.
     */
    protected short[] optionColumnIds = { 60, 80, 61, 81, 1, 3, 5, 4, 27, 94, 6, 40, 91, 92, -5, 29 };
    protected String[] optionColumnNames = { "卖一", "", "买一", "", "开盘", "最高", "总手", "最低", "现手", "按盘", "金额", "量比", "换手", "5日", "外盘", "内盘" };

    /**
     * Creates a gesture listener and detector bound to this view only when neither exists yet, so
     * objects already present are kept.
     */
    public CBlockQuote(Context context)
    {
        super(context);
        this.extraInfo = null;
        
        if (gestureDetector == null && gestureListener == null)
        {
            gestureListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(gestureListener);
        }
    }

    /**
     * Inflation constructor that does the same setup as the Context-only one.
     */
    public CBlockQuote(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.extraInfo = null;
        
        if (gestureDetector == null && gestureListener == null)
        {
            gestureListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(gestureListener);
        }
    }
    
    /**
     * Returns how many cells the current table holds, and so where drawRows stops. Precedence is
     * isSpecialType (24), then share-market codes (16), then the default table (48) when not in
     * detailMode, else the detail table. Example: detailMode without extra columns gives 10 - 3 =
     * 7.
     */
    private int getColumnCount()
    {
        boolean isOption = StockData.isShareMarket(dataModel.code);
        if (isSpecialType) return this.futuresColumnIds.length;
        if (isOption) return this.optionColumnIds.length;
        if (!detailMode) return this.defaultColumnIds.length;
        return !showExtraColumns ? this.detailColumnIds.length - 3 : this.detailColumnIds.length;
    }
    
    /**
     * Gives the number of text rows the panel is sized for. drawRows divides the height by it and
     * onMeasure multiplies the line height by it. Fixed counts apply per code kind; otherwise the
     * result is pageSize + 4, so a pageSize of 5 gives 9.
     */
    private int getRowsPerPage()
    {
        if (StockData.isShareMarket(dataModel.code)) return 11;
        if (StockData.isFundCode(this.dataModel.code)) return 15;
        if (this.dataModel.isSmallCap()) { return 6; }
        if (StockData.isIndex(this.dataModel.code)) return 8;
        return this.pageSize + 4;
    }

    @Override
    public final void release()
    {
        super.release();
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
    	// Starts drawing stateNone pixels right of the left padding. The first baseline is lowered
    	// by minus the ascent, so the first line of text sits below the top padding and the
    	// outline width.
    	drawRows(canvas, (float) (getPaddingLeft() + this.stateNone),
                (float) (getPaddingTop() + CommonUtil.lineWidth) - this.paint.ascent(),
                (float) (this.viewWidth - getPaddingRight()), (float) getBottom());
    }

    @Override
    public final void writeData(DataOutputStream dataOutputStream)
    {
        // Request body: the code, then counterA and counterB as last stored by readData, then a
        // constant byte. A write failure is dropped, and the request goes out partly written.
        try
        {
        	dataOutputStream.writeInt(this.dataModel.code);
        	dataOutputStream.writeInt(this.dataModel.counterA);
        	dataOutputStream.writeInt(this.dataModel.counterB);
        	dataOutputStream.writeByte(3);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public final void refreshOnFlag(boolean refresh)
    {
        // A false flag does nothing; only true re-runs the superclass init.
        if (refresh) super.init();
    }

    @Override
    public final boolean readData(DataInputStream dataInputStream, NetworkThread thread)
    {
        try
        {
            int code = dataInputStream.readInt();
            // A reply for any other code changes nothing.
            if (code == this.dataModel.code)
            {
                // Bit flags: 2 adds a header with time, previous close and name; 4 adds a quote
                // body; 8 shows extra detail columns; 16 marks the request pending; 32 selects
                // advanced fields. Zero means no change.
                int indent = dataInputStream.readByte();
                if (indent != 0)
                {
                    // Taken before any mode flag changes, so that the check after decoding can
                    // tell whether the layout changed.
                    int oldCols = getColumnCount();
                    int hourMinute = 0;
                    int counterValue = 0;
                    boolean dataFlagA = false;
                    boolean dataFlagB = false;

                    // The header name is also recorded through CommonUtil.pushHistory together
                    // with the code.
                    if ((indent & 2) != 0)
                    {
                        dataFlagA = true;
                        hourMinute = dataInputStream.readInt();
                        dataModel.prevClose = dataInputStream.readInt();
                        dataModel.name = CommonUtil.readString(dataInputStream);

                        CommonUtil.pushHistory(dataModel.code, dataModel.name);
                    }
                    if ((indent & 4) != 0)
                    {
                        dataFlagB = true;
                        counterValue = dataInputStream.readInt();
                    }
                    if ((indent & 32) != 0) this.useAdvancedFields = true;
                    else this.useAdvancedFields = false;
                    if ((indent & 8) != 0) this.showExtraColumns = true;
                    else this.showExtraColumns = false;
                    // Only ever sets pending; no path here clears it.
                    if ((indent & 16) != 0) this.request.pending = true;
                    // Every read from here on consumes the bit stream in a fixed order. Skipping
                    // or reordering any read, even one whose result is dropped, misaligns all the
                    // fields that follow.
                    BitReader bitReader = new BitReader(dataInputStream);
                    if (dataFlagA)
                    {
                        if (this.useAdvancedFields)
                        {
                            // Four values coded as PRICE relative to the previous close, then two
                            // decimals and a long.
                            this.dataModel.outerVolume = bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.prevClose), false);
                            this.dataModel.innerVolume = bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.prevClose), false);
                            this.dataModel.openInterestPrev = bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.prevClose), false);
                            this.dataModel.askCount = bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.prevClose), false);        
                            this.dataModel.avgVolume = bitReader.readDecimal(BitReader.VOLUME, null);
                            this.dataModel.blockVolume = bitReader.readDecimal(BitReader.AMOUNT, null);
                            PackedDecimal packedDecimal = bitReader.readDecimal(BitReader.LONG_VALUE, null);
                            this.dataModel.bidCount = packedDecimal.toLong();
                        }
                        else
                        {
                            this.dataModel.floatShares = bitReader.readDecimal(BitReader.AMOUNT, null);
                            this.dataModel.avgVolume = bitReader.readDecimal(BitReader.VOLUME, null);
                            this.dataModel.blockVolume = bitReader.readDecimal(BitReader.AMOUNT, null);
                            // Only this branch copies the header time into counterA, so in
                            // advanced mode counterA keeps its earlier value.
                            this.dataModel.counterA = hourMinute;
                        }
                    }
                    if (dataFlagB)
                    {
                        // Three one-bit flags: incremental or full, a depth-encoding flag passed
                        // to the depth readers, and the price scale. Stored prices are the decoded
                        // number times precision, so a decoded 1234 becomes 12340 when precision
                        // is 10.
                        byte isIncremental = (byte) bitReader.readBits(1, true);
                        byte depthFlag = (byte) bitReader.readBits(1, true);
                        byte precisionFlag = (byte) bitReader.readBits(1, true);
                        if (precisionFlag == 0) this.dataModel.precision = 1;
                        else this.dataModel.precision = 10;
                        // Copies volume, both flags and the 20 indicator and depth entries before
                        // anything changes, because the depth update and the turnover estimate
                        // need the values as they were before this reply.
                        if (isIncremental != 0)
                        {
                            StockData oldDataModel = new StockData();
                            oldDataModel.volume = this.dataModel.volume;
                            oldDataModel.statusFlag = this.dataModel.statusFlag;
                            oldDataModel.extraFlag = this.dataModel.extraFlag;
                            for (int i = 0; i < 20; ++i)
                            {
                            	oldDataModel.indicators[i] = this.dataModel.indicators[i];
                            	oldDataModel.depthLevels[i] = this.dataModel.depthLevels[i];
                            }

                            // A seconds delta, applied to the stored time through
                            // CommonUtil.addSecondsToTime.
                            int timeDelta = bitReader.readValue(BitReader.TIME_DELTA, null, false);
                            dataModel.time = CommonUtil.addSecondsToTime(dataModel.time, timeDelta);

                            // A three-bit mode that says which prices follow. 0 sends none, 1
                            // sends last, 2 adds low, 3 adds high, and 4 adds low, high and open.
                            // Each price is coded against its old value divided by precision, then
                            // scaled back up.
                            byte traversalMode = (byte) bitReader.readBits(3, true);
                            if (traversalMode > 0)
                            {                                
                            	this.dataModel.last = this.dataModel.precision * bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.last / this.dataModel.precision), false);
                            	
                                if (traversalMode == 2 || traversalMode == 4) this.dataModel.low = this.dataModel.precision * bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.low / this.dataModel.precision), false);
                                if (traversalMode >= 3)
                                {
                                	this.dataModel.high = this.dataModel.precision * bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.high / this.dataModel.precision), false);
                                    if (traversalMode == 4) this.dataModel.open = this.dataModel.precision * bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.open / this.dataModel.precision), false);
                                }
                            }
                            // A set bit means the detail layout. Optional volume and turnover
                            // deltas follow, then the three counts.
                            byte indexOfVolume = (byte) bitReader.readBits(1, true);
                            if (indexOfVolume != 0)
                            {
                                this.detailMode = true;
                                indexOfVolume = (byte) bitReader.readBits(1, true);
                                if (indexOfVolume != 0)
                                {
                                	this.dataModel.volume = bitReader.readDecimal(BitReader.VOLUME_DELTA, this.dataModel.volume);
                                	this.dataModel.turnover = bitReader.readDecimal(BitReader.AMOUNT, this.dataModel.turnover);
                                }
                                indexOfVolume = (byte) bitReader.readBits(1, true);
                                if (indexOfVolume != 0)
                                {
                                	this.dataModel.slot97 = bitReader.readValue(BitReader.COUNT, null, false);
                                	this.dataModel.slot98 = bitReader.readValue(BitReader.COUNT, null, false);
                                	this.dataModel.slot99 = bitReader.readValue(BitReader.COUNT, null, false);
                                }
                            }
                            else
                            {
                                this.detailMode = false;
                                // Outside the detail layout the futures table depends only on the
                                // code.
                                this.isSpecialType = StockData.isFundCode(code);

                                indexOfVolume = (byte) bitReader.readBits(1, true);
                                if (indexOfVolume != 0)
                                {                                    
                                    this.dataModel.volume = bitReader.readDecimal(BitReader.VOLUME_DELTA, this.dataModel.volume);

                                    // Estimates the new turnover as the old turnover plus the
                                    // added volume times the last price, and the stream carries a
                                    // correction against that. Example: turnover 1000, volume 50
                                    // to 60, last 20 gives 1000 + 10 * 20 = 1200.
                                    long turnOver = this.dataModel.turnover.toLong() + (this.dataModel.volume.toLong() - oldDataModel.volume.toLong()) * this.dataModel.last;
                                    PackedDecimal oldTurnOver = new PackedDecimal(turnOver);                                    
                                    this.dataModel.turnover = bitReader.readDecimal(BitReader.AMOUNT_DELTA, oldTurnOver);
                                }
                                indexOfVolume = (byte) bitReader.readBits(1, true);
                                if (indexOfVolume != 0)
                                {
                                    // Two depth-update encodings are possible, chosen by this bit;
                                    // only the second takes depthFlag.
                                    indexOfVolume = (byte) bitReader.readBits(1, true);
                                    if (indexOfVolume != 0)
                                        bitReader.readDepthUpdate(this.dataModel, oldDataModel);
                                    else bitReader.readDepthUpdate(dataModel, oldDataModel, depthFlag);
                                }
                            }
                            // Optional trailing block. marketFlag takes two bits minus 1, giving
                            // -1 to 2, and drawRows later uses it as the direction of column 27.
                            indexOfVolume = (byte) bitReader.readBits(1, true);
                            if (indexOfVolume != 0)
                            {
                            	this.dataModel.prevVolume = bitReader.readDecimal(BitReader.VOLUME_DELTA, this.dataModel.prevVolume);
                            	this.dataModel.currentVolume = bitReader.readDecimal(BitReader.VOLUME_DELTA, null);
                            	this.dataModel.marketFlag = (byte) (bitReader.readBits(2, true) - 1);
                                if (this.useAdvancedFields)
                                {
                                    this.dataModel.currentOpenInterest = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                    this.dataModel.dailyOpenInterest = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                    this.dataModel.openInterest = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                    this.dataModel.basisRate = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                    this.dataModel.basis = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                }
                                // For special markets one more price is read and not stored, so
                                // that later bits line up.
                                if (this.dataModel.isSpecialMarket())
                                    bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.prevClose / this.dataModel.precision), false);
                            }
                        }
                        else
                        {
                            // Full snapshot. The time is a raw 18-bit value, open is coded against
                            // the previous close, high and low are coded against open (low with
                            // the last argument true), and last is coded against low.
                            this.dataModel.time = bitReader.readBits(18, true);
                            int openValue = bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.prevClose / this.dataModel.precision), false);

                            int highValue = bitReader.readValue(BitReader.PRICE_DELTA, Integer.valueOf(openValue), false);
                            int lowValue = bitReader.readValue(BitReader.PRICE_DELTA, Integer.valueOf(openValue), true);
                            int lastValue = bitReader.readValue(BitReader.PRICE_DELTA, Integer.valueOf(lowValue), false);
                            
                            this.dataModel.open = openValue * this.dataModel.precision;
                            this.dataModel.high = this.dataModel.precision * highValue;
                            this.dataModel.low = this.dataModel.precision * lowValue;
                            this.dataModel.last = lastValue * this.dataModel.precision;

                            byte trendFlag = (byte) bitReader.readBits(1, true);
                            if (trendFlag != 0)
                            {
                                this.detailMode = true;
                                // Absolute volume and turnover, then optional counts, as in the
                                // incremental detail branch.
                                this.dataModel.volume = bitReader.readDecimal(BitReader.VOLUME, null);
                                this.dataModel.turnover = bitReader.readDecimal(BitReader.AMOUNT, null);
                                trendFlag = (byte) bitReader.readBits(1, true);
                                if (trendFlag != 0)
                                {
                                    this.dataModel.slot97 = bitReader.readValue(BitReader.COUNT, null, false);
                                    this.dataModel.slot98 = bitReader.readValue(BitReader.COUNT, null, false);
                                    this.dataModel.slot99 = bitReader.readValue(BitReader.COUNT, null, false);
                                }
                            }
                            else
                            {
                                this.detailMode = false;
                                this.isSpecialType = StockData.isFundCode(code);
                                // The turnover estimate uses integer division before the multiply.
                                // Example: high 101, low 100, volume 50, precision 1 gives 100 *
                                // 50 = 5000, and the stream then adds the correction to that base.
                                this.dataModel.volume = bitReader.readDecimal(BitReader.VOLUME, null);

                                // 以最高最低价的均值估算成交金额
                                long turnOver = (highValue + lowValue) / 2 * this.dataModel.volume.toLong() * this.dataModel.precision;
                                PackedDecimal oldTurnOver = new PackedDecimal(turnOver);                                
                                this.dataModel.turnover = bitReader.readDecimal(BitReader.AMOUNT, oldTurnOver);

                                trendFlag = (byte) bitReader.readBits(1, true);
                                if (trendFlag != 0)
                                {
                                    // The same bit-selected choice of depth encoding as in the
                                    // incremental path, here reading full depth.
                                    trendFlag = (byte) bitReader.readBits(1, true);
                                    if (trendFlag != 0)
                                        bitReader.readDepth(this.dataModel);
                                    else bitReader.readDepth(dataModel, depthFlag);
                                }
                            }
                            // Same trailing fields as the incremental block, but always present,
                            // and prevVolume is absolute here instead of a delta.
                            this.dataModel.prevVolume = bitReader.readDecimal(BitReader.VOLUME, null);
                            this.dataModel.currentVolume = bitReader.readDecimal(BitReader.VOLUME_DELTA, null);
                            this.dataModel.marketFlag = (byte) (bitReader.readBits(2, true) - 1);
                            if (this.useAdvancedFields)
                            {
                                this.dataModel.currentOpenInterest = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                dataModel.dailyOpenInterest = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                this.dataModel.openInterest = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                this.dataModel.basisRate = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                                this.dataModel.basis = bitReader.readDecimal(BitReader.LONG_VALUE, null).toLong();
                            }
                            if (this.dataModel.isSpecialMarket())
                                bitReader.readValue(BitReader.PRICE, Integer.valueOf(this.dataModel.prevClose / this.dataModel.precision), false);
                        }
                        
                        // counterB changes only when a quote body arrived; it is zero when no
                        // counter was in the reply.
                        this.dataModel.counterB = counterValue;
                    }
                    int currentCols = getColumnCount();
                    // Example: moving from the 48-cell default table to the 7-cell detail table
                    // with scrollRow 10 returns the view to the top.
                    if (currentCols != oldCols && this.scrollRow >= currentCols)
                        this.scrollRow = 0;
                }
            }
        }
        catch (Exception e)
        {

        }
        // The refresh goes through the handler instead of redrawing inside this network callback.
        handler.post(new QuoteRefreshRunnable(this));
        return true;
    }

    @Override
    public final void init()
    {
        super.init();
    }

    /**
     * Lays out cells in pairs: even cell numbers go to the left half and odd ones to the right,
     * and both share row i / 2. Each cell draws its label, then its value right-aligned at valueX,
     * then an optional separator and depth bar.
     */
    protected final void drawRows(Canvas canvas, float left, float top, float right, float bottom)
    {        
        float[] area = { 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };
        int[] border = { -300871407, -300805614 };

        CommonUtil.drawRectOutline(canvas, left, top, right - 1.0F, bottom, CommonUtil.colorShadow, this.paint);

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        
        int maxRows = getColumnCount();        

        // One QuoteCell is reused for all cells. limit holds the previous close, which serves as
        // the reference for value colouring and bar colour.
        QuoteCell cell = new QuoteCell(this.paint);
        cell.market = this.dataModel.code;
        cell.limit = this.dataModel.prevClose;
        
        boolean isOption = StockData.isShareMarket(this.dataModel.code);
        this.paint.setTextSize(13.0F);
        
        // Example: a 180-pixel height over 9 rows gives 20 per row, but a textAscent of 17 caps it
        // at 17.
        float rowHeight = (bottom - top) / getRowsPerPage();
        if (rowHeight > this.textAscent)
            rowHeight = this.textAscent;
        top -= 2.0F;
        if (this.dataModel.name.length() != 0)
        {
            this.paint.setColor(CommonUtil.colorYellow);
            this.paint.setTextAlign(Paint.Align.LEFT);
        }
        
        cell.column = -2;
        cell.value = this.dataModel.code;
        
        // The width of six digits. It is the space kept at the right for depth bars, and it sets
        // their maximum length.
        float timeOffset = this.paint.measureText("000000");
        this.paint.setColor(CommonUtil.colorYellow);
        
        new StringBuilder(String.valueOf(dataModel.time / 10000))
        .append(':').append(CommonUtil.padNumber(dataModel.time % 10000 / 100, 2)).toString();
        
        this.paint.setTextAlign(Paint.Align.RIGHT);
        
        // Largest order quantity on screen, used to scale the bars. It starts at 1 so the bar
        // division never divides by zero. The default table scans ids 71 to 90 (ten levels each
        // side); the futures and share-market tables scan only 80 and 81.
        long rateMax = 1L;
        
		if (detailMode == false)
		{
	        short columnIndex = (short) (isSpecialType || isOption ? 80 : 71);
	        int columnIndexLimit = isSpecialType || isOption ? 81 : 90;
			while (columnIndex <= columnIndexLimit)
			{
			    long rateValue = this.dataModel.getField(columnIndex);
				if (rateMax < rateValue)
					rateMax = rateValue;
				columnIndex = (short) (columnIndex + 1);
			}
		}
		
        // Examines at most pageSize * 3 cells starting at the scroll offset, and stops early at
        // the end of the current table.
        for (int i = 0; i < this.pageSize * 3; ++i)
        {
            int actualRow = this.scrollRow * 2 + i;
            if (actualRow >= maxRows) break;
            // Cells 0 and 1 share the first baseline, cells 2 and 3 the second, and so on.
            float currentRowY = top + (i / 2 + 1) * rowHeight;
            
            float labelX = left + 2.0F;
            float valueX = (left + right) / 2.0F - 5.0F;

            // Odd cells up to this number are quantity cells. Outside detailMode their value ends
            // timeOffset short of the right edge, which leaves room for the bar.
            int leftHalf = isSpecialType || isOption ? 3 : 40;
            
            if (actualRow % 2 == 0)
            {
            	labelX = left + 2.0F;
            	valueX = (left + right) / 2.0F - 5.0F;
            }
            else if (actualRow <= leftHalf)
            {
                if (!detailMode)
                {
                    labelX = (left + right) / 2.0F + 8.0F;
                    valueX = right - timeOffset - 2.0F;
                }
                else
                {
                    labelX = (left + right) / 2.0F + 8.0F;
                    valueX = right - 2.0F;
                }
            }
            else
            {
                labelX = (left + right) / 2.0F + 8.0F;
                valueX = right - 2.0F;
            }

            this.paint.setColor(CommonUtil.colorWhite);
            if (!detailMode)
            {
                this.paint.setTextAlign(Paint.Align.LEFT);
                
                if (isSpecialType)
                {
                    canvas.drawText(this.futuresColumnNames[actualRow], labelX, currentRowY + CommonUtil.lineWidth, this.paint);
                    cell.column = this.futuresColumnIds[actualRow];
                }
                else if (isOption)
                {
                    this.paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(this.optionColumnNames[actualRow], labelX, currentRowY + CommonUtil.lineWidth, this.paint);
                    cell.column = this.optionColumnIds[actualRow];
                }
                else
                {
                    canvas.drawText(this.defaultColumnNames[actualRow], labelX, currentRowY + CommonUtil.lineWidth, this.paint);
                    cell.column = this.defaultColumnIds[actualRow];
                }
            }
            else
            {
                this.paint.setTextAlign(Paint.Align.LEFT);
                // Both guards keep detail cell numbers inside the detail arrays.
                if ((detailColumnNames != null) && (actualRow < detailColumnNames.length))
                {
                    canvas.drawText(this.detailColumnNames[actualRow], labelX, currentRowY + CommonUtil.lineWidth, this.paint);
                }
                if (actualRow < this.detailColumnIds.length)
                    cell.column = this.detailColumnIds[actualRow];
            }
            
            // Column 27 additionally takes marketFlag as its direction.
            cell.value = this.dataModel.getField(cell.column);
            if (cell.column == 27)
                cell.direction = this.dataModel.marketFlag;
            cell.draw(canvas, valueX, currentRowY + CommonUtil.lineWidth, Paint.Align.RIGHT);
            
            // Outside detailMode, a rule is drawn just above the text of certain cells. For
            // example, default cell 20 is the first buy level, so its rule separates the sell
            // levels from the buy levels.
            if (!detailMode && (isSpecialType || isOption ? ((actualRow == 3) || (actualRow == 5) || (actualRow == 17) || (actualRow == 25) || (actualRow == 27)) : ((actualRow == 20) || (actualRow == 40) || (actualRow == 47) || (actualRow == 53))))
            {
                this.paint.setColor(CommonUtil.colorShadow);
                canvas.drawLine(left, currentRowY + this.paint.ascent() + 2.0F, right, currentRowY + this.paint.ascent() + 2.0F, this.paint);
            }
            
            // 挂单量柱
            if (isSpecialType || isOption ? (actualRow <= 3) : (actualRow < 40))
            {
                // Bars are drawn only for odd quantity cells with a positive value; detailMode
                // skips them. Length is (timeOffset - 3) * value / rateMax, so 40, 500 and 1000
                // give 37 * 500 / 1000 = 18 pixels. The colour compares the partner price cell
                // (column - 20) with the previous close. The bar fills the middle third of the
                // row.
                if (actualRow % 2 != 0)
                {
                    if (cell.value > 0L)
                    {
                        if (detailMode)
                            continue;
                        this.paint.setColor(CommonUtil.pickCompareColor((int) this.dataModel.getField((short) (cell.column - 20)), cell.limit));
                        int rateLength = (int) (((long) timeOffset - 3L) * cell.value / rateMax);
                        
                        canvas.drawRect(right - rateLength, top + (i / 2 + 1) * rowHeight + rowHeight / 3.0F + this.paint.ascent(), right, top + (i / 2 + 1) * rowHeight + rowHeight / 3.0F + rowHeight / 3.0F + this.paint.ascent(), this.paint);
                    }
                }
            }
        }
    }

    /**
     * Attaches the parent block, returns to the top and sets the title and softkey text.
     */
    public final void setBlock(CBlock block)
    {
        this.parentBlock = block;
        this.scrollRow = 0;
        this.resultFlag = true;
        this.defaultOkText = "菜单";
        this.titleText = "行情";
    }

    @Override
    protected final void handleInput(String input)
    {
        super.handleInput(input);
    }    
        
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The OK key or key code 42 opens the K-line view for fund codes and openPicCur otherwise.
        // The event is still passed to the superclass afterwards.
        if ((keyCode == CommonUtil.keyOk) || (keyCode == 42))
        {
            if (StockData.isFundCode(this.dataModel.code)) openKLine();
            else openPicCur();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width falls back to 320 unless the mode is MeasureSpec.EXACTLY, and AT_MOST caps it
        // at the offered size. Five pixels come off in every case.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != 1073741824)
        {
            if (widthMode == -2147483648)
                width = Math.min(320, width);
            else
                width = 320;
        }

        width -= 5;

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int lineHeight = (int) this.textAscent;
        if (heightMode != 1073741824)
        {
            // Example: a line height of 17, 9 rows, a lineWidth of 1 and no padding give 17 * 9 +
            // 1 + 2 = 156 pixels.
            int desiredHeight = lineHeight * getRowsPerPage() + CommonUtil.lineWidth + getPaddingTop() + getPaddingBottom() + 2;
            if (heightMode == -2147483648)
                height = Math.min(desiredHeight, height);
            else
                height = desiredHeight;
        }
        
        setMeasuredDimension(width, height);
    }
    
    @Override
    public final void updateMetrics()
    {
        // Records the current size and text metrics. textAscent holds the full font height minus
        // 1, not just the ascent, and serves as the row-height cap and the measured line height.
        requestLayout();
        this.screenCode = getHeight();
        this.viewWidth = getWidth();
        this.paint.setTextSize(13.0F);
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        this.textAscent = fontMetrics.bottom - fontMetrics.top - 1.0F;
    }
    
    @Override
    public final int getBlockType()
    {
        return 13;
    }
    
    @Override
    public final short getTypeCode()
    {
        return (short) 21101;
    }
    
    @Override
    protected final void onDataChanged()
    {
        super.onDataChanged();
        // A new code resets the modes from the code alone, until the next reply's flags override
        // detailMode.
        this.detailMode = StockData.isIndex(this.dataModel.code);
        this.isSpecialType = StockData.isFundCode(this.dataModel.code);
        scrollRow = 0;
    }
    
    @Override
    public final int getRequestId()
    {
        return 2;
    }
}
