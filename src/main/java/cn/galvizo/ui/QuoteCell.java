/*
 * Turns one raw numeric quote field into display text and paints it in a colour chosen by its
 * kind. Callers fill the public fields, with column choosing the layout, then call draw. Each draw
 * call runs formatText again and hands the text, the colour, style and the Paint given at
 * construction to CommonUtil.drawTextWithAlign. formatText and draw test column in separate
 * if-chains, so a new column code needs a branch in both. formatText falls back to "---", while
 * draw paints nothing for a code it does not list.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;

public final class QuoteCell {
    /**
     * Market code passed to the StockData formatters; column -1 also tests it with isFundCode, and
     * columns 5 and 71–90 use it to decide whether to scale by 100.
     */
    public int market;
    /**
     * Read only by column 1004, where it picks the circled-digit suffix.
     */
    public int time;
    /**
     * Layout selector tested by both formatText and draw; codes include negative, small positive
     * and four-digit values.
     */
    public short column;
    /**
     * Reference compared with value by pickCompareColor for the price colours in draw, and the
     * red/green threshold for column 16.
     */
    public int limit;
    /**
     * Raw number whose unit depends on column, such as hundredths for the percent columns and
     * thousandths for column -100; most branches cast it to int first, dropping the high bits of
     * larger values.
     */
    public long value;
    /**
     * In formatText only its sign matters, choosing between paired labels in column -11; draw also
     * uses it for the triangle and colours of columns 27, -8 and -11.
     */
    public byte direction;
    /**
     * Added to and subtracted from value for columns -9 to -11.
     */
    public long baseValue;
    /**
     * Forwarded to drawTextWithAlign on every draw; in formatText a nonzero style also turns on
     * the plus sign for positive column 41 values and the one-decimal form for percentages of
     * 10.00% or more.
     */
    public int style;
    /**
     * Used for all drawing; draw does nothing while it is null, and columns 27 and -8 change its
     * colour.
     */
    Paint paint;

    /**
     * Zeroes every field; paint may be null, in which case draw never paints.
     */
    public QuoteCell(Paint paint) {
        this.market = 0;
        this.time = 0;
        this.column = (short) 0;
        this.limit = 0;
        this.value = 0;
        this.direction = (byte) 0;
        this.baseValue = 0;
        this.style = 0;
        this.paint = null;
        this.paint = paint;
    }

    /**
     * Walks the column tests in order and builds the text from value and, for some codes, market,
     * time, style, direction or baseValue; codes with no branch give "---".
     */
    public final String formatText() {
        String text;
        // Column -1 tests market, not value: a fund-code market gets a prefix plus value modulo
        // 10,000 at width 4, otherwise value modulo 1,000,000 at width 6, so 1600519 keeps 600519.
        if (this.column == (short) -1) {
            if (StockData.isFundCode((long) this.market)) {
                text = "股指" + CommonUtil.padNumber(((int) this.value) % 10000, 4);
            } else {
                text = CommonUtil.padNumber(((int) this.value) % 1000000, 6);
            }
        } else if (this.column == (short) -2) {
            // Column -2 tests value itself: fund codes get "IF" and share-market codes "HK", each
            // with the last four digits (12345 keeps 2345); anything else keeps six digits.
            if (StockData.isFundCode(this.value)) {
                text = "IF" + CommonUtil.padNumber(((int) this.value) % 10000, 4);
            } else if (StockData.isShareMarket(this.value)) {
                text = "HK" + CommonUtil.padNumber(((int) this.value) % 10000, 4);
            } else {
                text = CommonUtil.padNumber(((int) this.value) % 1000000, 6);
            }
        } else if (this.column == (short) 0 || this.column == (short) 1 || this.column == (short) 3 || this.column == (short) 4 || this.column == (short) 2
                || (this.column >= 49 && this.column <= 70) || this.column == 39) {
            // Price columns 0–4, 39 and 49–70 all make the same formatPrice call with the market.
            text = StockData.formatPrice((int) this.value, this.market);
        } else if (this.column == 27 || this.column == 29 || this.column == -5 || this.column == -6) {
            // Volume columns 27, 29, -5 and -6; column -8 later uses the same call.
            text = StockData.formatVolume(this.value, this.market);
        } else if (this.column == 5 || (this.column >= 71 && this.column <= 90)) {
            long amount = this.value;
            // outside these markets the value is divided by 100 with rounding
            long scaled = !StockData.isEtf(this.market) && !StockData.isSpecialIndex(this.market)
                    && !StockData.isFundCode((long) this.market) ? (amount + 50L) / 100L : amount;
            int flags = this.style;
            // For a market outside those groups 12350 becomes (12350 + 50) / 100 = 124 and 12349
            // becomes 123 before formatChineseAmount; for the listed markets the value passes
            // through unchanged.
            text = CommonUtil.formatChineseAmount(scaled);
        } else if (this.column == 6) {
            // Column 6 divides by 1000 and truncates, so 2999 gives 2 before formatting.
            long thousands = this.value / 1000L;
            int flags = this.style;
            text = CommonUtil.formatChineseAmount(thousands);
        } else if (this.column == 20 || this.column == 21) {
            long amount = this.value;
            int flags = this.style;
            text = CommonUtil.formatChineseAmount(amount);
        } else if (this.column == 22 || this.column == 24 || this.column == 25) {
            // Whole count printed as-is, including any minus sign.
            text = String.valueOf(this.value);
        } else if (this.column == -101 || this.column == -105) {
            // -105 shares the ratio text; draw appends a suffix afterwards.
            text = StockData.formatRatio((int) this.value, this.market);
        } else if (this.column == -102) {
            text = StockData.formatThreeDecimals((int) this.value, this.market);
        } else if (this.column == -104) {
            // The division happens on the long before the int cast, so values up to about 2.1
            // trillion still fit after dividing by 1000.
            text = StockData.formatTwoDecimals((int) (this.value / 1000L), this.market);
        } else if (this.column == -103) {
            text = StockData.formatThreeDecimals((int) this.value, this.market);
        } else if (this.column == -9 || this.column == -10 || this.column == -11) {
            text = "";
            // Example: baseValue 10 and value 4 give opOpen 14 and opEndFlat 6, so column -9 shows
            // "14" and column -10 shows "6"; the cast to int comes after the long sum.
            int opOpen = (int) (this.baseValue + this.value);
            int opEndFlat = (int) (this.baseValue - this.value);
            switch (this.column) {
                case -10:
                    text = String.valueOf(opEndFlat);
                    break;
                case -9:
                    text = String.valueOf(opOpen);
                    break;
                case -11:
                    // opOpen 0 gives 双平, else opEndFlat 0 gives 双开; equal values give 空换 or 多换,
                    // opOpen smaller gives 多平 or 空平, and opOpen larger gives 空开 or 多开, the first
                    // of each pair when direction is zero or below. With 14, 6 and direction 1 the
                    // label is 多开.
                    if (opOpen != 0) {
                        if (opEndFlat != 0) {
                            if (opOpen == opEndFlat) {
                                if (this.direction <= 0) {
                                    text = "空换";
                                    break;
                                } else {
                                    text = "多换";
                                    break;
                                }
                            } else if (opOpen <= opEndFlat) {
                                if (this.direction <= 0) {
                                    text = "多平";
                                    break;
                                } else {
                                    text = "空平";
                                    break;
                                }
                            } else if (this.direction <= 0) {
                                text = "空开";
                                break;
                            } else {
                                text = "多开";
                                break;
                            }
                        } else {
                            text = "双开";
                            break;
                        }
                    } else {
                        text = "双平";
                        break;
                    }
                default:
                    break;
            }
        } else if (this.column == -8) {
            text = StockData.formatVolume(this.value, this.market);
        } else if (this.column == 41) {
            // A plus sign is added only when style is nonzero and value is above zero; zero and
            // negative values get nothing here.
            String sign = this.style != 0 && this.value > 0L ? "+" : "";
            text = sign + StockData.formatPriceByType((int) this.value, this.market);
        } else if (this.column == 42 || this.column == 93 || this.column == 46 || this.column == 48 || this.column == -7 || this.column == 1003) {
            // Value is in hundredths of a percent. Zero and positive values get "+" except in
            // column 42, which leaves them unsigned; negatives get "-" and are formatted by
            // magnitude, so -567 becomes "-5.67%".
            String sign = "";
            int amount;
            if (this.value >= 0L) {
                amount = (int) this.value;
                if (this.column != 42) {
                    sign = "+";
                }
            } else {
                amount = -(int) this.value;
                sign = "-";
            }
            // With style set, magnitudes of 1000 (10.00%) or more keep one decimal by truncation,
            // so 1239 gives "12.3%", not "12.4%".
            if (amount >= 1000 && this.style != 0) {
                text = new StringBuilder(String.valueOf(sign)).append(String.valueOf(amount / 100)).append('.').append(CommonUtil.padNumber(amount % 100 / 10, 1)).append('%').toString();
            } else {
                text = new StringBuilder(String.valueOf(sign)).append(String.valueOf(amount / 100)).append('.').append(CommonUtil.padNumber(amount % 100, 2)).append('%').toString();
            }
        } else if (this.column == 91 || this.column == 92) {
            // Value is in hundredths, so 1234 becomes "12.34%". A negative value gets a single
            // leading sign, so -5 becomes "-0.05%".
            text = new StringBuilder(this.value < 0L ? "-" : "").append(String.valueOf(Math.abs(this.value) / 100)).append('.').append(CommonUtil.padNumber((int) (Math.abs(this.value) % 100), 2)).append('%').toString();
        } else if (this.column == 40) {
            // Same hundredths layout as columns 91 and 92 but without the percent sign: 1234
            // becomes "12.34".
            text = new StringBuilder(this.value < 0L ? "-" : "").append(String.valueOf(Math.abs(this.value) / 100)).append('.').append(CommonUtil.padNumber((int) (Math.abs(this.value) % 100), 2)).toString();
        } else if (this.column == 1000) {
            // Splits the value into a leading group and two two-digit groups joined by dashes:
            // 12345678 gives "1234-56-78".
            text = new StringBuilder(String.valueOf(this.value / 10000)).append('-').append(CommonUtil.padNumber((((int) this.value) % 10000) / 100, 2)).append('-').append(CommonUtil.padNumber(((int) this.value) % 100, 2)).toString();
        } else if (this.column == 1006 || this.column == 1007 || this.column == 1008) {
            // Columns 1006–1012 here and 20/21 above pass the value to formatChineseAmount without
            // the divide-by-100 used for column 5.
            long amount = this.value;
            int flags = this.style;
            text = CommonUtil.formatChineseAmount(amount);
        } else if (this.column == 1012) {
            long amount = this.value;
            int flags = this.style;
            text = CommonUtil.formatChineseAmount(amount);
        } else if (this.column == 1010 || this.column == 1009) {
            long amount = this.value;
            int flags = this.style;
            text = CommonUtil.formatChineseAmount(amount);
        } else if (this.column == 1001 || this.column == 1002) {
            text = CommonUtil.formatFixed6(this.value);
        } else if (this.column == 1004) {
            // Formats ten times the int value as if for market 600000 rather than the cell's own
            // market; the multiply is in int, so magnitudes above 214,748,364 overflow.
            text = StockData.formatPriceByType(((int) this.value) * 10, 600000);
            // The index is (time % 10000) / 100, divided by 3: time 1045 gives 10 / 3 = 3 and
            // appends ③, while results of 0 or 5 and above add nothing.
            switch ((this.time % 10000) / 100 / 3) {
                case 1:
                    text = text + "\u2460";
                    break;
                case 2:
                    text = text + "\u2461";
                    break;
                case 3:
                    text = text + "\u2462";
                    break;
                case 4:
                    text = text + "\u2463";
                    break;
                default:
                    break;
            }
        } else if (this.column == 1005) {
            // Same scaling as 1004 but never adds a suffix.
            text = StockData.formatPriceByType(((int) this.value) * 10, 600000);
        } else if (this.column == 97 || this.column == 98 || this.column == 99 || this.column == 1011 || this.column == 7) {
            text = String.valueOf(this.value);
        } else if (this.column == -100) {
            if (this.value >= 0) {
                // Value is in thousandths, rounded to two decimals: 12345 becomes "12.35". A
                // remainder of 995 or more carries into the whole part.
                text = new StringBuilder(String.valueOf((this.value + 5) / 1000)).append('.').append(CommonUtil.padNumber((int) (((this.value + 5) % 1000) / 10), 2)).toString();
            } else {
                // Negative values round the magnitude the same way and add one leading minus:
                // -12345 gives "-12.35".
                text = new StringBuilder(String.valueOf('-')).append(String.valueOf((-this.value + 5) / 1000)).append('.').append(CommonUtil.padNumber((int) (((-this.value + 5) % 1000) / 10), 2)).toString();
            }
        } else if (this.column == 19) {
            // Column 19 uses the percent layout of the group above but never adds a plus sign, and
            // zero stays unsigned: 250 gives "2.50%", -250 gives "-2.50%".
            int amount;
            String sign;
            if (this.value > 0L) {
                amount = (int) this.value;
                sign = "";
            } else {
                amount = -(int) this.value;
                if (amount != 0) {
                    sign = "-";
                } else {
                    sign = "";
                }
            }
            if (amount >= 1000 && this.style != 0) {
                text = new StringBuilder(String.valueOf(sign)).append(String.valueOf(amount / 100)).append('.').append(CommonUtil.padNumber(amount % 100 / 10, 1)).append('%').toString();
            } else {
                text = new StringBuilder(String.valueOf(sign)).append(String.valueOf(amount / 100)).append('.').append(CommonUtil.padNumber(amount % 100, 2)).append('%').toString();
            }
        } else if (this.column == 12 || this.column == 13 || this.column == 14) {
            text = String.valueOf(this.value);
        } else if (this.column == 16 || this.column == 17 || this.column == 18) {
            // Tenths shown with one decimal. Only column 18 keeps the minus sign, so -25 gives
            // "-2.5" there but "2.5" in columns 16 and 17; zero never gets a sign.
            String sign = "";
            int amount;
            if (this.value >= 0L) {
                amount = (int) this.value;
            } else {
                amount = -(int) this.value;
            }
            if (this.column == 18) {
                String prefix = amount != 0 && this.value < 0L ? "-" : sign;
                text = new StringBuilder(String.valueOf(prefix)).append(String.valueOf(amount / 10)).append('.').append(CommonUtil.padNumber(amount % 10, 1)).toString();
            } else {
                text = new StringBuilder(String.valueOf(amount / 10)).append('.').append(CommonUtil.padNumber(amount % 10, 1)).toString();
            }
        } else {
            // Fallback for codes with no layout; draw may still paint this text in a colour.
            text = "---";
        }
        return text;
    }

    /**
     * Formats the cell and paints it at (x, y) with the given alignment; colour is chosen per
     * column, while style and paint pass through unchanged. Columns with no branch here, such as
     * -1, -101, -102 and -103, are not painted.
     */
    public final void draw(Canvas canvas, float x, float y, Paint.Align alignment) {
        if (this.paint != null) {
            if (this.column == (short) -2) {
                // Code text is drawn in the default colour whatever its value.
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorDefault, this.style, this.paint);
            } else if (this.column == (short) 0 || this.column == (short) 1 || this.column == (short) 3 || this.column == (short) 4 || this.column == (short) 2 || (this.column >= 51 && this.column <= 70) || this.column == 39 || this.column == 94 || this.column == 94 || this.column == 50 || this.column == 49) {
                // Price colour comes from comparing value with limit, the same for all price
                // columns.
                int color = CommonUtil.pickCompareColor((int) this.value, this.limit);
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, color, this.style, this.paint);
            } else if (this.column == 5 || this.column == 29 || this.column == -5 || this.column == -6 || (this.column >= 71 && this.column <= 90)) {
                // Column -6 is coloured by the sign of value; 29 is always green, -5 always red,
                // and 5 and 71–90 gold.
                int color = this.column == -6 ? CommonUtil.pickCompareColor((int) this.value, 0)
                        : this.column == 29 ? CommonUtil.colorGreen : this.column == -5 ? CommonUtil.colorRed : CommonUtil.colorGold;
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, color, this.style, this.paint);
            } else if (this.column == 6) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorAccent, this.style, this.paint);
            } else if (this.column == 20 || this.column == 21) {
                // Zero is white, positive red and negative green.
                int color = this.value == 0 ? CommonUtil.colorWhite : this.value > 0 ? CommonUtil.colorRed : CommonUtil.colorGreen;
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, color, this.style, this.paint);
            } else if (this.column == 22 || this.column == 24 || this.column == 25) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorWhite, this.style, this.paint);
            } else if (this.column == -105) {
                // -105 alone gets the 亿 suffix appended to the ratio text.
                CommonUtil.drawTextWithAlign(canvas, new StringBuilder(String.valueOf(formatText())).append("亿").toString(), x, y, alignment, CommonUtil.colorAccent, this.style, this.paint);
            } else if (this.column == -104) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorGold, this.style, this.paint);
            } else if (this.column == -9 || this.column == -10 || this.column == -11) {
                // -9 and -10 are drawn white, 10 pixels left of x; -11 stays at x with a colour
                // from the sign of direction.
                CommonUtil.drawTextWithAlign(canvas, formatText(), this.column == -11 ? x : x - 10.0f, y, alignment, this.column == -11 ? CommonUtil.pickCompareColor(this.direction, 0) : CommonUtil.colorWhite, this.style, this.paint);
            } else if (this.column == 27 || this.column == -8) {
                // direction mark left of the value
                this.paint.setColor(CommonUtil.pickCompareColor(this.direction, 0));
                // Paint ascent is negative, so half of it lifts the triangle to about mid-text
                // height, 2 pixels higher still and 5 pixels left of x; the text then moves 10
                // pixels left with its own colour passed in separately.
                CommonUtil.drawTriangleMark(canvas, this.direction, x - 5.0f, this.paint.ascent() / 2.0f + y - 2.0f, this.paint);
                CommonUtil.drawTextWithAlign(canvas, formatText(), x - 10.0f, y, alignment, CommonUtil.colorGold, this.style, this.paint);
            } else if (this.column == 41) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.pickCompareColor((int) this.value, 0), this.style, this.paint);
            } else if (this.column == 42 || this.column == 93 || this.column == 46 || this.column == 48 || this.column == -7 || this.column == 1003) {
                // Percent columns are coloured by comparing value with 0, matching the sign
                // formatText shows.
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.pickCompareColor((int) this.value, 0), this.style, this.paint);
            } else if (this.column == 91) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorGold, this.style, this.paint);
            } else if (this.column == 92) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorGold, this.style, this.paint);
            } else if (this.column == 40) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorGold, this.style, this.paint);
            } else if (this.column == 1000) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorWhite, this.style, this.paint);
            } else if (this.column == 1006 || this.column == 1007 || this.column == 1008 || this.column == 1012) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorGold, this.style, this.paint);
            } else if (this.column == 1010 || this.column == 1009) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorAccent, this.style, this.paint);
            } else if (this.column == 1001 || this.column == 1002) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.pickCompareColor((int) this.value, 0), this.style, this.paint);
            } else if (this.column == 1004 || this.column == 1005) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.pickCompareColor((int) this.value, 0), this.style, this.paint);
            } else if (this.column == 97) {
                // Columns 97, 98 and 99 share the plain-number layout and differ only by fixed
                // colour: red, neutral and green.
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorRed, this.style, this.paint);
            } else if (this.column == 98) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorNeutral, this.style, this.paint);
            } else if (this.column == 99) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.colorGreen, this.style, this.paint);
            } else if (this.column == -100 || this.column == 1011 || this.column == 7) {
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, CommonUtil.volumeColor, this.style, this.paint);
            } else if (this.column == 12 || this.column == 13 || this.column == 14 || this.column == 16
                    || this.column == 17 || this.column == 18 || this.column == 19) {
                int volumeColor = CommonUtil.volumeColor;
                // Columns 18 and 19 are red above zero and green otherwise, so zero is green;
                // column 16 is red only when value exceeds limit; 12, 13, 14 and 17 use the volume
                // colour.
                int digitColor = this.column != 18 && this.column != 19
                        ? this.column == 16 ? this.value > this.limit ? CommonUtil.colorRed : CommonUtil.colorGreen : volumeColor
                        : this.value > 0 ? CommonUtil.colorRed : CommonUtil.colorGreen;
                CommonUtil.drawTextWithAlign(canvas, formatText(), x, y, alignment, digitColor, this.style, this.paint);
            }
        }
    }
}
