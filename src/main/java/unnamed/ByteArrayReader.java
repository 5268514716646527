/*
 * Reads one block from a BinaryStream: a short that is read and discarded, a one-byte flag, a
 * short count, then count times flag bytes into data.
 */
package unnamed;

import java.io.IOException;

public final class ByteArrayReader extends BaseTable {

	private BinaryStream reader;
	private byte[] data;
	private short count = 0;
	private byte flag = 0;

	public ByteArrayReader(){

	}
	
	public ByteArrayReader(BinaryStream reader) {
		this.reader = reader;
	}

	public final byte[] getData() {
		return data;
	}

	public final boolean load() throws IOException {
		boolean result = false;
		flag = 0;
		count = 0;
		reader.readShort();
		flag = reader.readByte();
		count = reader.readShort();
		// Zero or negative values leave data as it was; e.g. flag 4 and count 3 read 12 bytes.
		if (flag > 0 && count > 0) {
			data = new byte[count * flag];
			reader.readBytes(data);
			result = true;
		} 
		return result;
	}
	
	public final int getCount(){
		return count;
	}
	
	public final int getFlag(){
		return flag;
	}
}
