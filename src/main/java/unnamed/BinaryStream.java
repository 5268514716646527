/*
 * Wraps a byte array for big-endian reads, or an in-memory buffer for big-endian writes, and one
 * of two factories picks the mode. forWriting sets up only the output streams, so writes return
 * true, reads return -1 and skipBytes returns false. forReading sets up only the input side, so
 * writes return false and toByteArray returns null. Reads advance a separate position counter by
 * the width they consume, which getPosition reports. The input array is kept, so getData and
 * getDataFrom can return it, or a copy of its tail, without moving that counter.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BinaryStream {
   /**
    * Mode 1 builds the output streams and mode 0 the input streams; any other mode leaves every
    * stream field null, so each read and write returns its failure value.
    */
   private BinaryStream(int mode, byte[] buffer) {
      this.mode = mode;
      if (this.mode == 1) {
         this.byteOut = new ByteArrayOutputStream();
         this.dataOut = new DataOutputStream(byteOut);
      }

      if (this.mode == 0) {
         this.data = buffer;
         this.readPos = 0;
         this.size = buffer.length;
         this.byteIn = new ByteArrayInputStream(buffer);
         this.dataIn = new DataInputStream(this.byteIn);
      }
   }

   public static BinaryStream forWriting() {
      BinaryStream stream = new BinaryStream(1, null);
      return stream;
   }

   /**
    * A null array yields null instead of a stream, so callers must check the result before use.
    */
   public static BinaryStream forReading(byte[] data) {
      BinaryStream stream = null;
      if (data != null) {
         stream = new BinaryStream(0, data);
      }
      return stream;
   }

   public final boolean writeByte(byte value) throws IOException {
      boolean success = false;
      if (dataOut != null) {
         dataOut.writeByte(value);
         success = true;
      }
      return success;
   }

   /**
    * DataOutputStream.writeByte keeps only the low eight bits, so 300 is stored as 44.
    */
   public final boolean writeUnsignedByte(int value) throws IOException {
      boolean success = false;
      if (dataOut != null) {
         dataOut.writeByte(value);
         success = true;
      }
      return success;
   }

   public final boolean writeShort(short value) throws IOException {
      boolean success = false;
      if (dataOut != null) {
         dataOut.writeShort(value);
         success = true;
      }
      return success;
   }

   /**
    * Size is the input array length in read mode and stays 0 in write mode.
    */
   public final int getSize() {
      return this.size;
   }

   public final boolean writeInt(int value) throws IOException {
      boolean success = false;
      if (dataOut != null) {
         dataOut.writeInt(value);
         success = true;
      }
      return success;
   }

   public final boolean writeBytes(byte[] data) throws IOException {
      boolean success = false;
      if (dataOut != null) {
         dataOut.write(data);
         success = true;
      }
      return success;
   }

   public final int getPosition() {
      return readPos;
   }

   /**
    * The position advances by buffer.length, while the returned count is the number of bytes read
    * actually copied, or -1 at end of data.
    */
   public final int readBytes(byte[] buffer) throws IOException {
      int count = -1;
      if (dataIn != null) {
         count = dataIn.read(buffer);
         readPos += buffer.length;
      }
      return count;
   }

   /**
    * The position advances by the requested count, not by the number DataInputStream.skipBytes
    * reports.
    */
   public final boolean skipBytes(int count) throws IOException {
      boolean success = false;
      if (dataIn != null) {
         dataIn.skipBytes(count);
         readPos += count;
         success = true;
      }
      return success;
   }

   public final byte[] getData() {
      return this.data;
   }

   /**
    * Copies from offset to the end: a 10-byte array with offset 4 gives bytes 4 to 9, and an
    * offset equal to the length gives an empty array. Returns null in write mode or when offset
    * exceeds the length.
    */
   public final byte[] getDataFrom(int offset) {
      byte[] result = null;
      if ((data != null) && (data.length >= offset)) {
         result = new byte[data.length - offset];
         for (int i = 0; i < result.length; i++) {
            result[i] = this.data[i + offset];
         }
      }
      return result;
   }

   public final byte[] toByteArray() {
      byte[] arr = null;
      if (byteOut != null) {
         arr = byteOut.toByteArray();
      }
      return arr;
   }

   /**
    * A -1 from write mode can't be told apart from a real -1 in the data; running past the end
    * throws EOFException from DataInputStream.
    */
   public final int readInt() throws IOException {
      int value = -1;
      if (dataIn != null) {
         value = dataIn.readInt();
         readPos += 4;
      }
      return value;
   }

   public final byte readByte() throws IOException {
      byte value = -1;
      if (dataIn != null) {
         value = dataIn.readByte();
         readPos++;
      }
      return value;
   }

   public final short readShort() throws IOException {
      short value = -1;
      if (dataIn != null) {
         value = dataIn.readShort();
         readPos += 2;
      }
      return value;
   }

   private int mode;
   private ByteArrayOutputStream byteOut;
   private DataOutputStream dataOut;
   private ByteArrayInputStream byteIn;
   private DataInputStream dataIn;
   private int readPos;
   private int size;
   private byte[] data;
}
