package cn.galvizo.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds a stored record: big-endian ints and shorts, strings as a short char count followed by
 * UTF-16 chars, the same layout ByteReader reads back.
 */
public final class ByteWriter {
	public ByteArrayOutputStream stream = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(stream);

	public final void write(String value) throws IOException {
		// The length is written as a short, so strings over 32767 chars don't read back through
		// ByteReader.
		out.writeShort(value.length());
		out.writeChars(value);
	}

	public final void write(int value) throws IOException {
		out.writeInt(value);
	}

	public final void write(short value) throws IOException {
		out.writeShort(value);
	}

	public final void write(byte[] value) throws IOException {
		// Written with no length before it; the reader must know the count.
		out.write(value);
	}

	/** The bytes written so far. */
	public final byte[] getBytes() {
		// DataOutputStream writes straight through to stream, so no flush is needed before this.
		return stream.toByteArray();
	}

	public final void close() throws IOException {
		out.close();
	}
}
