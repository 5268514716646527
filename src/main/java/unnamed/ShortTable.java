/*
 * Reads a table of 16-bit values from a binary stream in this order: one skipped short, a one-byte
 * column count, a short row count, then rows times columns shorts, row by row.
 */
package unnamed;

import java.io.IOException;

public final class ShortTable extends BaseTable {
	private short rowCount;
	private byte columnCount;
	private short[] values;
	private BinaryStream reader;

	public ShortTable() {
		this.values = null;
	}

	public ShortTable(BinaryStream binaryStream) {
		this.rowCount = 0;
		this.columnCount = 0;
		this.values = null;
		this.reader = binaryStream;
	}

	/**
	 * Reads only from the first row, and any index outside 0 to columnCount-1 gives 0. For
	 * example, with 3 columns, getValue(2) returns values[2] and getValue(3) returns 0.
	 */
	public final short getValue(int index) {
		return index < this.columnCount && index >= 0 && this.rowCount >= 0
				? this.values[this.columnCount * 0 + index]
				: 0;
	}

	public final boolean readTable() throws IOException {
		boolean success = false;
		this.columnCount = 0;
		this.rowCount = 0;
		// leading short is read and not used
		this.reader.readShort();
		this.columnCount = this.reader.readByte();
		this.rowCount = this.reader.readShort();
		// A zero or negative count leaves values unset and returns false. Because columnCount is a
		// signed byte, a count above 127 reads as negative.
		if (this.columnCount > 0 && this.rowCount > 0) {
			int total = this.rowCount * this.columnCount;
			this.values = new short[total];

			for (int index = 0; index < total; index++) {
				this.values[index] = this.reader.readShort();
			}

			success = true;
		}

		return success;
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	public final int getColumnCount() {
		return this.columnCount;
	}
}
