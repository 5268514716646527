/*
 * Holds a count, kind, mode, status and value; the five-argument constructor narrows its int and
 * char arguments to short or byte width, dropping their high bits.
 */
package cn.galvizo.codec;

public final class PackedRecord {
   short count;
   byte kind;
   byte mode;
   byte status;
   int value;

   public PackedRecord() {
      this.count = 0;
      this.kind = 0;
      this.mode = 0;
      this.status = 0;
      this.value = 0;
   }

   public PackedRecord(int count, int kind, char mode, int status, int value) {
      this.count = (short)count;
      this.kind = (byte)kind;
      this.mode = (byte)mode;
      this.status = (byte)status;
      this.value = value;
   }
}
