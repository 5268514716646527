/*
 * Wraps the bytes in a DataInputStream; values must be read in the order and types they were
 * written.
 */
package cn.galvizo.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a record written by ByteWriter. The name only tells which record is read.
 */
public final class ByteReader {
	private final DataInputStream in;

	public ByteReader(String name, byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public final String readString() throws IOException {
		// The count is a signed short, so only strings of up to 32767 chars read back.
		char[] chars = new char[in.readShort()];
		for (int i = 0; i < chars.length; i++)
			chars[i] = in.readChar();
		return new String(chars);
	}

	public final int readInt() throws IOException {
		return in.readInt();
	}

	public final short readShort() throws IOException {
		return in.readShort();
	}

	public final byte readByte() throws IOException {
		return in.readByte();
	}

	/** Bytes not read yet. */
	public final int available() throws IOException {
		// Over a byte array this is the exact count left, so callers can keep reading while it is
		// above 0.
		return in.available();
	}

	public final void close() throws IOException {
		in.close();
	}
}
