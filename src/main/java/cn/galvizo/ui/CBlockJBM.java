/*
 * Renders a stock's financial summary as a three-section table (financial indicators, share
 * capital, dividends and rights issues) and fetches the data for it. writeData sends the stock
 * code. readData checks the echoed code, fills the 13 packed values that pair with the titles,
 * wraps the dividend text into extraLines at the current table width, and posts a layout refresh.
 * drawContent recomputes the column width on each draw and stacks the sections vertically, each
 * starting 8 px below the last baseline of the one above. It uses a paired layout in screen mode 1
 * and a single-column layout otherwise.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.BlockFactory;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Holds the state for one stock's financial table. titles, values and extraLines are nulled by
 * release and rebuilt by onDataChanged.
 */
public class CBlockJBM extends CBlockGoods {
   /**
    * Row labels; titles[i] pairs with values[i]. The drawing code lays out 13 entries: indices 0–5
    * in the first section and 6–12 in the second.
    */
   private String[] titles;
   /**
    * Packed numbers read from the reply in title order. values[0] is also copied into every cell's
    * time field before it is formatted. The constructors leave the elements null until init or
    * onDataChanged fills them.
    */
   private PackedDecimal[] values;
   /**
    * Dividend text already wrapped to the table width, one String per drawn line.
    */
   private Vector extraLines;
   /**
    * Offset of the first item drawn; init and onDataChanged reset it to 0.
    */
   private int startIndex;
   /**
    * Width in pixels of one grid column; a table row spans columnWidth * columnCount.
    */
   protected float columnWidth;
   /**
    * 4 in screen mode 1, otherwise 2; set by measureColumnWidth and updateMetrics.
    */
   protected int columnCount;

   public CBlockJBM(Context context) {
      super(context);
      this.startIndex = 0;
      this.titles = new String[]{"指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通", "限售流通", "流通市值", "总市值", "股东户数", "户均持股"};
      this.values = new PackedDecimal[13];
      this.extraLines = new Vector();
      this.columnCount = 2;
      this.columnWidth = 80.0F;
      // The detector is built only when neither it nor its listener exists yet, so an existing
      // pair is kept.
      if(gestureDetector == null && gestureListener == null) {
         gestureListener = new GoodsGestureListener(this);
         gestureDetector = new GestureDetector(gestureListener);
      }

      // Focusable so that onKeyDown receives key presses.
      this.setFocusable(true);
   }

   /**
    * Same setup as the one-argument constructor, used when the view is inflated with attributes.
    */
   public CBlockJBM(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.startIndex = 0;
      this.titles = new String[]{"指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通", "限售流通", "流通市值", "总市值", "股东户数", "户均持股"};
      this.values = new PackedDecimal[13];
      this.extraLines = new Vector();
      this.columnCount = 2;
      this.columnWidth = 80.0F;
      if(gestureDetector == null && gestureListener == null) {
         gestureListener = new GoodsGestureListener(this);
         gestureDetector = new GestureDetector(gestureListener);
      }

      this.setFocusable(true);
   }

   /**
    * Sets columnWidth to the larger of two values: an even share of the view width, or the widest
    * measured label or formatted value plus 30 px. It scans at most pageSize items from
    * startIndex, stops at titles plus extraLines, and measures only title items. Example: width
    * 321 and columnCount 2 give 321 / 2 - 1 = 159 (integer division); a widest text of 112 gives
    * 142, so 159 is kept.
    */
   private void measureColumnWidth() {
      if(CStock.instance.getScreenMode() == 1) {
         this.columnCount = 4;
      } else {
         this.columnCount = 2;
      }

      int titleCount = this.titles.length;
      int len = titleCount + this.extraLines.size();
      this.columnWidth = 0.0F;
      // Measures at the same large size drawContent uses, so the widths match the drawn text.
      paint.setTextSize(CommonUtil.textSizeLarge);
      QuoteCell cell = new QuoteCell(paint);
      cell.market = this.dataModel.code;
      cell.limit = this.dataModel.prevClose;

      for(int row = 0; row < this.pageSize; ++row) {
         int i = this.startIndex + row;
         if(i >= len) {
            break;
         }

         if(i < titleCount) {
            float textWidth = paint.measureText(this.titles[i]);
            if(textWidth > this.columnWidth) {
               this.columnWidth = textWidth;
            }

            // The cell is set up as for drawing (time, column tag i + 1000, value), so formatText
            // yields the string that will appear on screen.
            cell.time = this.values[0].getPacked();
            cell.column = (short)(i + 1000);
            cell.value = this.values[i].toLong();
            float valueWidth = paint.measureText(cell.formatText());
            if(valueWidth > this.columnWidth) {
               this.columnWidth = valueWidth;
            }

            if(i >= 15) {
               cell.column++;
               cell.value = this.dataModel.getField(cell.column);
               float extraWidth = paint.measureText(cell.formatText());
               if(extraWidth > this.columnWidth) {
                  this.columnWidth = extraWidth;
               }
            }
         }
      }

      // getWidth() / columnCount is integer division done before the subtraction; at zero width
      // the padded text width wins.
      float colWidth = this.getWidth() / this.columnCount - 1;
      this.columnWidth = colWidth > this.columnWidth + 30.0F?colWidth:this.columnWidth + 30.0F;
   }

   @Override
   public final void release() {
      // After the superclass release, drops the arrays and empties the line list; onDataChanged
      // recreates all three if the block is reused.
      super.release();
      if(this.titles != null) {
         this.titles = null;
      }

      if(this.values != null) {
         this.values = null;
      }

      if(this.extraLines != null) {
         this.extraLines.removeAllElements();
         this.extraLines = null;
      }

   }

   @Override
   protected final void drawContent(Canvas canvas) {
      // Width is recomputed on every draw, so a change of screen mode or of data shows without a
      // separate layout pass.
      this.measureColumnWidth();
      if(canvas != null) {
         // Mode 1 puts two items in each table row. Each item spans two grid columns, with its
         // title at the left and its value right-aligned at the right edge.
         if(CStock.instance.getScreenMode() == 1) {
            int titleCount = this.titles.length;
            int lineCount = this.extraLines.size();
            int total = titleCount + lineCount;
            QuoteCell cell = new QuoteCell(paint);
            cell.market = this.dataModel.code;
            cell.limit = this.dataModel.prevClose;
            paint.setTextSize(CommonUtil.textSizeLarge);
            // Row pitch is the text height plus 2 px; every row position below is a multiple of
            // it.
            this.textAscent = -paint.ascent() + 2.0F;
            float builder = CommonUtil.lineWidth + this.getPaddingTop() + 2;
            if(this.dataModel.name.length() != 0) {
               paint.setColor(CommonUtil.colorYellow);
               paint.setTextAlign(Align.LEFT);
            } else {
               cell.column = -2;
               cell.value = this.dataModel.code;
            }

            paint.setColor(CommonUtil.colorYellow);
            float leftEdge = this.getLeft() + this.getPaddingLeft();
            paint.setColor(-7829368);
            paint.setStyle(Style.FILL);
            // Corner radii and the two gradient colours shared by all three section header bands.
            float[] pos = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
            int[] colors = new int[]{-281519243, -284876751};
            drawGradientRoundRect(canvas, leftEdge - 1.0F, builder, 1.0F + (this.columnWidth * this.columnCount + leftEdge), 2.0F + (this.textAscent + builder), pos, colors);
            paint.setColor(CommonUtil.colorYellow);
            // Baseline centring: top + textAscent - (textAscent + ascent) / 2. With ascent -20,
            // textAscent is 22, so the text sits at top + 21.
            canvas.drawText("财务指标", leftEdge, this.textAscent + builder - (this.textAscent + paint.ascent()) / 2.0F, paint);
            float titleHeight = this.textAscent + builder + 3.0F;
            // Financial section box: three rows of two items, split by one vertical line at half
            // width and two horizontal lines.
            CommonUtil.drawRectOutline(canvas, leftEdge, titleHeight, leftEdge + this.columnWidth * this.columnCount, 3.0F * this.textAscent + titleHeight + 2.0F, CommonUtil.volumeColor, paint);
            CommonUtil.drawLineColored(canvas, leftEdge + this.columnWidth * this.columnCount / 2.0F, titleHeight, leftEdge + this.columnWidth * this.columnCount / 2.0F, 3.0F * this.textAscent + titleHeight + 2.0F, CommonUtil.volumeColor, paint);

            for(int row = 1; row < 3; ++row) {
               CommonUtil.drawLineColored(canvas, leftEdge, this.textAscent * row + titleHeight + 2.0F, leftEdge + this.columnWidth * this.columnCount, this.textAscent * row + titleHeight + 2.0F, CommonUtil.volumeColor, paint);
            }

            float rowTop = titleHeight + this.textAscent;
            float baseLine = 0.0F;

            for(int row = 0; row < 3; ++row) {
               baseLine = this.textAscent * row + rowTop - (this.textAscent + paint.ascent()) / 2.0F;

               for(int col = 0; col < 2; ++col) {
                  // The item index is startIndex + row * 2 + col, so with startIndex 0 the three
                  // rows show items 0–1, 2–3 and 4–5.
                  int i = this.startIndex + row * 2 + col;
                  if(i >= total) {
                     break;
                  }

                  // Column 0 starts at the left padding and column 1 two grid columns further
                  // right; the value is right-aligned two grid columns from that start.
                  float left2 = this.getLeft() + this.getPaddingLeft() + this.columnWidth * col * 2.0F + 2.0F;
                  paint.setColor(CommonUtil.colorWhite);
                  paint.setTextAlign(Align.LEFT);
                  canvas.drawText(this.titles[i], 2.0F + left2, baseLine, paint);
                  cell.time = this.values[0].getPacked();
                  cell.column = (short)(i + 1000);
                  cell.value = this.values[i].toLong();
                  if(i >= 15) {
                     cell.draw(canvas, this.columnWidth * 2.0F + left2, baseLine, Align.RIGHT);
                     ++cell.column;
                     cell.value = this.dataModel.getField(cell.column);
                  }

                  cell.draw(canvas, this.columnWidth * 2.0F + left2 - 2.0F, baseLine, Align.RIGHT);
               }
            }

            // The next section starts 8 px below the last baseline drawn, so its position follows
            // how many rows were actually drawn.
            float capitalTop = baseLine + 8.0F;
            float capitalLeft = this.getLeft() + this.getPaddingLeft() + 2;
            paint.setColor(-7829368);
            paint.setStyle(Style.FILL);
            drawGradientRoundRect(canvas, capitalLeft - 1.0F, capitalTop, 1.0F + (this.columnWidth * this.columnCount + capitalLeft), 2.0F + (this.textAscent + capitalTop), pos, colors);
            paint.setColor(CommonUtil.colorYellow);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("股本情况", capitalLeft, this.textAscent + capitalTop - (this.textAscent + paint.ascent()) / 2.0F, paint);
            float capitalY = this.textAscent + capitalTop + 3.0F;
            // Capital box: four rows, matching table rows 3 to 6 of the pair numbering.
            CommonUtil.drawRectOutline(canvas, capitalLeft, capitalY, capitalLeft + this.columnWidth * this.columnCount, 4.0F * this.textAscent + capitalY + 2.0F, CommonUtil.volumeColor, paint);
            CommonUtil.drawLineColored(canvas, capitalLeft + this.columnWidth * this.columnCount / 2.0F, capitalY, capitalLeft + this.columnWidth * this.columnCount / 2.0F, 4.0F * this.textAscent + capitalY + 2.0F, CommonUtil.volumeColor, paint);

            for(int row = 1; row < 4; ++row) {
               CommonUtil.drawLineColored(canvas, capitalLeft, this.textAscent * row + capitalY + 2.0F, capitalLeft + this.columnWidth * this.columnCount, this.textAscent * row + capitalY + 2.0F, CommonUtil.volumeColor, paint);
            }

            float capitalRowTop = capitalY + this.textAscent;
            boolean outOfRange = false;

            // Continues the pair numbering: row 3 holds items 6–7, and row 6 holds item 12 and
            // reaches 13. Item 13 lies past titles, so outOfRange ends the loop after that row.
            for(int row = 3; row < titleCount; ++row) {
               capitalY = this.textAscent * (row - 3) + capitalRowTop - (this.textAscent + paint.ascent()) / 2.0F;

               for(int col = 0; col < 2; ++col) {
                  int i = this.startIndex + row * 2 + col;
                  if(i >= total) {
                     outOfRange = true;
                     break;
                  }

                  float left3 = this.getLeft() + this.getPaddingLeft() + this.columnWidth * col * 2.0F + 2.0F;
                  paint.setColor(CommonUtil.colorWhite);
                  paint.setTextAlign(Align.LEFT);
                  // Both arrays are bounds-checked because total also counts extraLines, so i can
                  // pass the title count while still being below total.
                  if(i < this.titles.length) {
                     canvas.drawText(this.titles[i], 2.0F + left3, capitalY, paint);
                  } else {
                     outOfRange = true;
                  }

                  if(i < this.values.length) {
                     cell.time = this.values[0].getPacked();
                     cell.column = (short)(i + 1000);
                     cell.value = this.values[i].toLong();
                     if(i >= 15) {
                        cell.draw(canvas, this.columnWidth * 2.0F + left3 - 2.0F, capitalY, Align.RIGHT);
                        ++cell.column;
                        cell.value = this.dataModel.getField(cell.column);
                        cell.draw(canvas, this.columnWidth * 2.0F + left3 - 2.0F, capitalY, Align.RIGHT);
                     } else {
                        cell.draw(canvas, this.columnWidth * 2.0F + left3 - 2.0F, capitalY, Align.RIGHT);
                     }
                  } else {
                     outOfRange = true;
                  }
               }

               // Leaves the row loop once any item fell outside the arrays, which ends the
               // section.
               if(outOfRange) {
                  break;
               }
            }

            // capitalY now holds the last baseline drawn in the capital section, or the box top if
            // no row ran.
            float dividendTop = capitalY + 8.0F;
            float dividendLeft = this.getLeft() + this.getPaddingLeft() + 2;
            paint.setColor(-7829368);
            paint.setStyle(Style.FILL);
            drawGradientRoundRect(canvas, dividendLeft - 1.0F, dividendTop, 1.0F + (this.columnWidth * this.columnCount + dividendLeft), 2.0F + (this.textAscent + dividendTop), pos, colors);
            paint.setColor(CommonUtil.colorYellow);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("分红配股", 2.0F + dividendLeft, this.textAscent + dividendTop - (this.textAscent + paint.ascent()) / 2.0F, paint);
            float bottomEdge = this.textAscent + dividendTop + 3.0F;
            // Dividend box height grows with lineCount: one textAscent per line plus 5 px.
            CommonUtil.drawRectOutline(canvas, dividendLeft, bottomEdge, dividendLeft + this.columnWidth * this.columnCount, this.textAscent * lineCount + bottomEdge + 5.0F, CommonUtil.volumeColor, paint);

            for(int row = 0; row < lineCount; ++row) {
               float lineBase = this.textAscent * row + bottomEdge - (this.textAscent + paint.ascent()) / 2.0F;
               paint.setColor(CommonUtil.colorGold);
               paint.setTextAlign(Align.LEFT);
               // Each line's baseline is one row pitch below its centred row position, so line r
               // sits at bottomEdge + (r + 1) * textAscent minus the centring offset.
               canvas.drawText((String)this.extraLines.elementAt(row), 2.0F + dividendLeft, lineBase + this.textAscent, paint);
            }
         } else {
            int titleCount = this.titles.length;
            int lineCount = this.extraLines.size();
            int total = titleCount + lineCount;
            QuoteCell cell = new QuoteCell(paint);
            cell.market = this.dataModel.code;
            cell.limit = this.dataModel.prevClose;
            paint.setTextSize(CommonUtil.textSizeLarge);
            this.textAscent = -paint.ascent() + 2.0F;
            // Unlike mode 1, no extra 2 px is added below the top padding here.
            float builder = CommonUtil.lineWidth + this.getPaddingTop();
            if(this.dataModel.name.length() != 0) {
               paint.setColor(CommonUtil.colorYellow);
               paint.setTextAlign(Align.LEFT);
            } else {
               cell.column = -2;
               cell.value = this.dataModel.code;
            }

            paint.setColor(CommonUtil.colorYellow);
            float leftEdge = this.getLeft() + this.getPaddingLeft() + 2;
            paint.setColor(-7829368);
            paint.setStyle(Style.FILL);
            float[] pos = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
            int[] colors = new int[]{-281519243, -284876751};
            drawGradientRoundRect(canvas, leftEdge - 1.0F, builder, 1.0F + (this.columnWidth * this.columnCount + leftEdge), 2.0F + (this.textAscent + builder), pos, colors);
            paint.setColor(CommonUtil.colorYellow);
            canvas.drawText("财务指标", leftEdge, this.textAscent + builder - (this.textAscent + paint.ascent()) / 2.0F, paint);
            float financeY = this.textAscent + builder + 3.0F;
            CommonUtil.drawRectOutline(canvas, leftEdge, financeY, leftEdge + this.columnWidth * this.columnCount, 6.0F * this.textAscent + financeY + 2.0F, CommonUtil.volumeColor, paint);
            CommonUtil.drawLineColored(canvas, leftEdge + this.columnWidth * this.columnCount / 2.0F, financeY, leftEdge + this.columnWidth * this.columnCount / 2.0F, 6.0F * this.textAscent + financeY + 2.0F, CommonUtil.volumeColor, paint);

            for(int row = 1; row < 6; ++row) {
               CommonUtil.drawLineColored(canvas, leftEdge, this.textAscent * row + financeY + 2.0F, leftEdge + this.columnWidth * this.columnCount, this.textAscent * row + financeY + 2.0F, CommonUtil.volumeColor, paint);
            }

            float financeRowTop = financeY + this.textAscent;

            // Items 0–5 fill the financial box; the loop stops early once startIndex + row reaches
            // total.
            for(int row = 0; row < 6; ++row) {
               int i = this.startIndex + row;
               if(i >= total) {
                  break;
               }

               // financeY is reused as the current baseline, so after the loop it marks where the
               // capital header starts.
               financeY = this.textAscent * row + financeRowTop - (this.textAscent + paint.ascent()) / 2.0F;
               paint.setColor(CommonUtil.colorWhite);
               paint.setTextAlign(Align.LEFT);
               canvas.drawText(this.titles[i], 2.0F + leftEdge, financeY, paint);
               cell.time = this.values[0].getPacked();
               cell.column = (short)(i + 1000);
               cell.value = this.values[i].toLong();
               if(i >= 15) {
                  cell.draw(canvas, this.columnWidth * 2.0F + leftEdge, financeY, Align.RIGHT);
                  ++cell.column;
                  cell.value = this.dataModel.getField(cell.column);
               }

               cell.draw(canvas, this.columnWidth * 2.0F + leftEdge - 2.0F, financeY, Align.RIGHT);
            }

            float capitalTop = financeY + 8.0F;
            paint.setColor(-7829368);
            paint.setStyle(Style.FILL);
            drawGradientRoundRect(canvas, leftEdge - 1.0F, capitalTop, 1.0F + (this.columnWidth * this.columnCount + leftEdge), 2.0F + (this.textAscent + capitalTop), pos, colors);
            paint.setColor(CommonUtil.colorYellow);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("股本情况", leftEdge, this.textAscent + capitalTop - (this.textAscent + paint.ascent()) / 2.0F, paint);
            float capitalY = this.textAscent + capitalTop + 3.0F;
            CommonUtil.drawRectOutline(canvas, leftEdge, capitalY, leftEdge + this.columnWidth * this.columnCount, 7.0F * this.textAscent + capitalY + 2.0F, CommonUtil.volumeColor, paint);
            CommonUtil.drawLineColored(canvas, leftEdge + this.columnWidth * this.columnCount / 2.0F, capitalY, leftEdge + this.columnWidth * this.columnCount / 2.0F, 7.0F * this.textAscent + capitalY + 2.0F, CommonUtil.volumeColor, paint);

            for(int row = 1; row < 7; ++row) {
               CommonUtil.drawLineColored(canvas, leftEdge, this.textAscent * row + capitalY + 2.0F, leftEdge + this.columnWidth * this.columnCount, this.textAscent * row + capitalY + 2.0F, CommonUtil.volumeColor, paint);
            }

            float capitalRowTop = capitalY + this.textAscent;

            // Rows 6 to 12 map straight to items startIndex + 6 onward, and row - 6 gives the row
            // within the seven-row box.
            for(int row = 6; row < titleCount; ++row) {
               int index = this.startIndex + row;
               if(index >= total) {
                  break;
               }

               capitalY = this.textAscent * (row - 6) + capitalRowTop - (this.textAscent + paint.ascent()) / 2.0F;
               paint.setColor(CommonUtil.colorWhite);
               paint.setTextAlign(Align.LEFT);
               canvas.drawText(this.titles[index], 2.0F + leftEdge, capitalY, paint);
               cell.time = this.values[0].getPacked();
               cell.column = (short)(index + 1000);
               cell.value = this.values[index].toLong();
               if(index >= 15) {
                  cell.draw(canvas, this.columnWidth * 2.0F + leftEdge - 2.0F, capitalY, Align.RIGHT);
                  ++cell.column;
                  cell.value = this.dataModel.getField(cell.column);
               }

               cell.draw(canvas, this.columnWidth * 2.0F + leftEdge - 2.0F, capitalY, Align.RIGHT);
            }

            // The dividend header starts 8 px below the last capital baseline.
            float dividendTop = capitalY + 8.0F;
            paint.setColor(-7829368);
            paint.setStyle(Style.FILL);
            drawGradientRoundRect(canvas, leftEdge - 1.0F, dividendTop, 1.0F + (this.columnWidth * this.columnCount + leftEdge), 2.0F + (this.textAscent + dividendTop), pos, colors);
            paint.setColor(CommonUtil.colorYellow);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText("分红配股", 2.0F + leftEdge, this.textAscent + dividendTop - (this.textAscent + paint.ascent()) / 2.0F, paint);
            float bottomEdge = this.textAscent + dividendTop + 3.0F;
            CommonUtil.drawRectOutline(canvas, leftEdge, bottomEdge, leftEdge + this.columnWidth * this.columnCount, this.textAscent * lineCount + bottomEdge + 5.0F, CommonUtil.volumeColor, paint);

            for(int row = 0; row < lineCount; ++row) {
               float lineBase = this.textAscent * row + bottomEdge - (this.textAscent + paint.ascent()) / 2.0F;
               paint.setColor(CommonUtil.colorGold);
               paint.setTextAlign(Align.LEFT);
               canvas.drawText((String)this.extraLines.elementAt(row), 2.0F + leftEdge, lineBase + this.textAscent, paint);
            }

            return;
         }
      }

   }

   /**
    * The request body is only the stock code, and loadingFlag is cleared first. A write failure is
    * printed and not rethrown, and the flag stays cleared.
    */
   @Override
   public final void writeData(DataOutputStream nos) {
      try {
         this.loadingFlag = false;
         nos.writeInt(this.dataModel.code);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Accepts only another CBlockJBM. It first re-initialises this block under the source's parent
    * (zero values, startIndex 0), then lets the superclass copy. Any other source leaves this
    * block as it was and returns false.
    */
   @Override
   public final boolean copyFrom(CBlock src) {
      boolean result = false;
      if(src instanceof CBlockJBM) {
         this.init(src.parentBlock);
         if(super.copyFrom(src)) {
            result = true;
         }
      }

      return result;
   }

   /**
    * The reply is laid out as a stock code int and a flag byte. If bit 0 of the flags is set, the
    * name follows, then one packed int per title, then the dividend string. Whether or not the
    * reply is accepted, a LayoutRefreshTask is posted and true is returned.
    */
   @Override
   public final boolean readData(DataInputStream dis, NetworkThread thread) {
      boolean result = false;

      try {
         // The reply is used only when its leading code matches the current stock; a reply for a
         // different stock is skipped after the code is read.
         if(dis.readInt() == this.dataModel.code) {
            int flags = dis.readByte();
            if((flags & 1) != 0) {
               this.dataModel.name = CommonUtil.readString(dis);
               // The name is recorded together with the code as soon as it arrives, before the
               // values are read.
               CommonUtil.pushHistory(this.dataModel.code, this.dataModel.name);
               int ll = this.titles.length;

               for(int i = 0; i < ll; ++i) {
                  // values[i] must already exist (from init or onDataChanged); the loop fills them
                  // in title order.
                  this.values[i].setPacked(dis.readInt());
               }

               String dividendText = "【分红】 " + CommonUtil.readString(dis);
               // Width is recomputed from the new values before wrapping, so the dividend lines
               // fit the table that will be drawn.
               this.measureColumnWidth();
               this.splitText(dividendText, this.extraLines, this.columnWidth * this.columnCount);
               // Marks the network thread stopped only after a complete payload was parsed.
               thread.stopped = true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Posted through the handler, so the layout update runs on the handler's thread rather than
      // on the reading thread.
      handler.post(new LayoutRefreshTask(this));
      result = true;
      return result;
   }

   /**
    * Binds the block to its parent and resets it to an empty table of 13 zero values. copyFrom
    * calls it, and it must run before any read or draw.
    */
   public final void init(CBlock parentBlock) {
      this.parentBlock = parentBlock;
      this.startIndex = 0;
      this.resultFlag = true;
      this.titleText = "财务";

      for(int i = 0; i < 13; ++i) {
         this.values[i] = new PackedDecimal(0L);
      }

   }

   /**
    * Adds nothing to the superclass input handling.
    */
   @Override
   protected final void handleInput(String working) {
      super.handleInput(working);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key 42 or CommonUtil.keyOk switches to the history chart; any other key goes to
      // the superclass.
      if(keyCode != CommonUtil.keyOk && keyCode != 42) {
         return super.onKeyDown(keyCode, event);
      } else {
         // Release the chain of blocks up to the enclosing grid, then show the history chart in its place.
         CBlock parent = this.parentBlock;
         // The parent is captured above because the loop below nulls each block's parentBlock
         // link; it becomes the new chart's parent.
         CBlock child = this;
         CBlock ancestor = this;

         // Each pass moves ancestor one level up and tears down the block below it. The walk stops
         // on a CBlockGrid, which is left alive. Every other ancestor is released and loses its
         // contentView before it becomes the next child.
         while(ancestor != null) {
            ancestor = ancestor.parentBlock;
            if(child != null) {
               child.release();
               child.destroyDrawingCache();
               child.clearDisappearingChildren();
               child.removeAllViews();
               child.removeAllViewsInLayout();
               child.parentBlock = null;
            }

            if(ancestor instanceof CBlockGrid) {
               break;
            }

            if(ancestor != null) {
               ancestor.release();
               if(ancestor.contentView != null) {
                  ancestor.contentView.removeAllViewsInLayout();
                  ancestor.contentView = null;
               }

               child = ancestor;
            }
         }

         // child is the topmost non-grid block visited; it is torn down once more here.
         child.release();
         child.destroyDrawingCache();
         child.clearDisappearingChildren();
         child.removeAllViews();
         child.removeAllViewsInLayout();
         if(child.parentBlock != null) {
            child.parentBlock.contentView = null;
            child.parentBlock = null;
         }

         CBlockPicHis history;
         // A CBlockPicHis found at the end of the walk is reused and re-parented. Otherwise a new
         // one is built from the cstock_pichis layout, pushed under the saved parent and given
         // this stock's code.
         if(ancestor != null && ancestor instanceof CBlockPicHis) {
            if(ancestor instanceof CBlockPicHis) {
               history = (CBlockPicHis)ancestor;
               history.parentBlock = parent;
            } else {
               history = null;
            }
         } else {
            history = (CBlockPicHis)BlockFactory.createBlock(R.layout.cstock_pichis);
            history.showBlockFromPush(parent);
            history.viewMode = 1;
            history.setDataType(this.dataModel.code);
         }

         history.setOrientation(LinearLayout.VERTICAL);
         history.onHide();
         history.setDataModel(this.dataModel);
         // viewMode is set to 0 after setup, whichever branch produced the chart.
         history.viewMode = 0;
         this.copyFrom(history);
         BlockFactory.showBlock(history);
         return true;
      }
   }

   /**
    * Width: an EXACTLY spec is used as given, AT_MOST is capped at 320, and anything else gets
    * 320; 5 px is then subtracted. Unless exact, height is (max(titles + extra lines, pageSize) +
    * 5) text heights plus line width and vertical padding, capped by an AT_MOST size. Example: 13
    * titles, 2 lines and pageSize 10 give 20 rows, which at a 20 px ascent is 400 px plus padding.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      if(widthMode != 1073741824) {
         if(widthMode == -2147483648) {
            widthSize = Math.min(320, widthSize);
         } else {
            widthSize = 320;
         }
      }

      int width = widthSize - 5;
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      // Line height comes from the paint's current text size, so it depends on whichever size was
      // set last.
      int lineHeight = (int)(-paint.ascent());
      int height;
      if(heightMode == 1073741824) {
         height = heightSize;
      } else {
         int titleCount = this.titles.length;
         int lineCount = this.extraLines.size();
         int rows;
         if(titleCount + lineCount > this.pageSize) {
            rows = titleCount + lineCount;
         } else {
            rows = this.pageSize;
         }

         rows += 5;
         height = rows * lineHeight + CommonUtil.lineWidth + this.getPaddingTop() + this.getPaddingBottom();
         if(heightMode == -2147483648) {
            height = Math.min(height, heightSize);
         }
      }

      this.setMeasuredDimension(width, height);
   }

   /**
    * Caches the view size and sets columnCount the same way measureColumnWidth does. textAscent
    * here is the full font height at 16 px; drawContent replaces it with -ascent + 2 at the large
    * size on each draw.
    */
   @Override
   public final void updateMetrics() {
      this.screenCode = this.getHeight();
      this.viewWidth = this.getWidth();
      paint.setTextSize(16.0F);
      this.textAscent = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
      if(CStock.instance.getScreenMode() == 1) {
         this.columnCount = 4;
      } else {
         this.columnCount = 2;
      }

   }

   @Override
   public final int getBlockType() {
      return 4;
   }

   @Override
   public final short getTypeCode() {
      // The type code drops to 0 once the block is cancelled.
      return this.cancelled?(short)0:(short)21601;
   }

   /**
    * Resets the block for a new stock. It clears the loading and cancelled flags and rebuilds any
    * arrays that release nulled; the rebuilt first title reads 日期 rather than the constructors'
    * 指标/日期. It then puts zero values in every slot, empties the dividend lines and returns to the
    * first item.
    */
   @Override
   protected final void onDataChanged() {
      this.loadingFlag = false;
      this.cancelled = false;
      if(this.titles == null) {
         this.titles = new String[]{"日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通", "限售流通", "流通市值", "总市值", "股东户数", "户均持股"};
      }

      if(this.values == null) {
         this.values = new PackedDecimal[13];
      }

      for(int i = 0; i < 13; ++i) {
         this.values[i] = new PackedDecimal(0L);
      }

      if(this.extraLines == null) {
         this.extraLines = new Vector();
      }

      int ll = this.titles.length;

      for(int i = 0; i < ll; ++i) {
         this.values[i].setPacked(0);
      }

      this.extraLines.removeAllElements();
      this.startIndex = 0;
   }

   @Override
   public final int getRequestId() {
      return 6;
   }
}
