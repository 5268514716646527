package quote;

import java.io.ByteArrayOutputStream;

/**
 * Part of the quote-server stand-in: the server's side of cn.galvizo.codec.BitReader (format in its
 * javadoc), for the bit-packed bodies of quote replies. Writes bits most significant first, and
 * numbers of a field kind (BitReader's width tables, e.g. BitReader.PRICE) as a prefix of k one bits
 * and a zero bit (none for the table's last width), then the value in the first width of the table
 * that holds it.
 */
public final class BitWriter {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int current, count;

	/** The low n bits of value. */
	public BitWriter writeBits(int n, long value) {
		for (int i = n - 1; i >= 0; i--) {
			current = current << 1 | (int) (value >>> i & 1);
			if (++count == 8) {
				out.write(current);
				current = count = 0;
			}
		}
		return this;
	}

	public BitWriter writeNumber(int[] kind, long value) {
		int k = 0;
		while (k < kind.length - 1 && !fits(value, kind[k]))
			k++;
		for (int i = 0; i < k; i++)
			writeBits(1, 1);
		if (k < kind.length - 1)
			writeBits(1, 0);
		return writeBits(kind[k], value);
	}

	/** value as a delta against base, as BitReader.readValue/readDecimal read it with that base. */
	public BitWriter writeValue(int[] kind, long value, long base) {
		return writeNumber(kind, value - base);
	}

	/** The bytes written, the last one padded with zero bits. */
	public byte[] toByteArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.writeBytes(out.toByteArray());
		if (count > 0)
			bytes.write(current << (8 - count));
		return bytes.toByteArray();
	}

	private static boolean fits(long value, int width) {
		return width == 0 ? value == 0 : width == 64 || value >> (width - 1) == 0 || value >> (width - 1) == -1;
	}
}
