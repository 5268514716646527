/*
 * Reads a table of ints from a BinaryStream: a two-byte field that is skipped, a one-byte height,
 * a two-byte width, then width × height big-endian ints. readValues must run before getValue gives
 * data, since until then width is 0 and every index returns 0.
 */
package unnamed;

import java.io.IOException;

public final class IntMatrixReader extends BaseTable {
   public IntMatrixReader() {
      width = 0;
      height = 0;
      values = null;
   }

   public IntMatrixReader(BinaryStream stream) {
      width = 0;
      height = 0;
      values = null;
      this.reader = stream;
   }

   public final int getValue(int index) {
      int value = 0;
      // The check uses index < width, so only indexes inside the matrix pass the guard; reads step by height
      // and always use row 0 of each column.
      if ((height >= 0) && (index < width) && (index >= 0)) {
         // With height 3, index 2 reads values[6].
         value = values[0 + index * height];
      }
      return value;
   }

   public final boolean readValues() throws IOException {
      boolean success = false;
      this.height = 0;
      this.width = 0;
      reader.readShort();
      // Height is a signed byte, so a header value above 127 reads as negative and the table is
      // rejected; width likewise tops out at 32767.
      this.height = reader.readByte();
      this.width = reader.readShort();
      if ((this.height > 0) && (this.width > 0)) {
         // Height 3 and width 2 read 6 ints, which is 24 bytes after the 5-byte header.
         int total = this.width * this.height;
         this.values = new int[total];
         for (int i = 0; i < total; i++) {
            this.values[i] = reader.readInt();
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
   private short width;
   private byte height;
   private int[] values;
}
