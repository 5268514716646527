/*
 * Reads and writes a fixed 12-byte header through data streams in the order type, subtype,
 * timestamp, length (2 + 2 + 4 + 4 bytes), matching HEADER_SIZE; read and write must keep the same
 * order.
 */
package cn.galvizo.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class DataHeader {
   public static int HEADER_SIZE = 12;
   public int length;
   public short subtype;
   public int timestamp;
   public short type;

   public final void read(DataInputStream stream) {
      // Any exception is ignored, so a stream that ends early leaves the fields not yet read at
      // their previous values.
      try {
         this.type = stream.readShort();
         this.subtype = stream.readShort();
         this.timestamp = stream.readInt();
         this.length = stream.readInt();
      } catch (Exception e) {
         ;
      }
   }

   public final void write(DataOutputStream stream) {
      try {
         stream.writeShort(this.type);
         stream.writeShort(this.subtype);
         stream.writeInt(this.timestamp);
         stream.writeInt(this.length);
      } catch (Exception e) {
         ;
      }
   }
}
