/*
 * Reads a table of records from a BinaryStream. The header matches IntMatrixReader's: a skipped
 * short, a byte height, a short width. Each of the width × height entries is a one-byte kind
 * followed by a four-byte count, stored in a new TradeParams.
 */
package unnamed;

import java.io.IOException;

public final class RecordTableReader extends BaseTable {
   public RecordTableReader() {
      width = 0;
      height = 0;
      items = null;
   }

   public RecordTableReader(BinaryStream stream) {
      width = 0;
      height = 0;
      items = null;
      this.reader = stream;
   }

   public final boolean readItems() throws IOException {
      boolean success = false;
      this.height = 0;
      this.width = 0;
      reader.readShort();
      // Height comes from a signed byte, so header values above 127 are negative and readItems
      // returns false, though the header bytes are already consumed.
      this.height = reader.readByte();
      this.width = reader.readShort();
      if ((this.height > 0) && (this.width > 0)) {
         // Height 2 and width 3 read 6 entries of 5 bytes, which is 30 bytes after the 5-byte
         // header.
         int total = this.width * this.height;
         this.items = new TradeParams[total];
         for (int i = 0; i < total; i++) {
            TradeParams item = new TradeParams();
            item.setKind(this.reader.readByte());
            item.setCount(this.reader.readInt());
            this.items[i] = item;
         }
         success = true;
      }
      return success;
   }

   public final int getWidth() {
      return width;
   }

   public final int getHeight() {
      return height;
   }

   private BinaryStream reader;
   private int width;
   private int height;
   private TradeParams[] items;
}
