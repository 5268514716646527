package cn.galvizo.codec;

import cn.galvizo.data.StockData;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the bit-packed body of a quote reply.
 * <p>
 * Format. Bits are taken from the stream's bytes most significant bit first; a bit section ends
 * at the end of the packet, or the writer pads its last byte with zero bits.
 * <ul>
 * <li>{@code readBits(n, true)}: n bits (1..32) as an unsigned number; with false the n bits are
 * sign-extended (two's complement).</li>
 * <li>A number of a field kind (every constant below names one of three width tables: SMALL,
 * PRICE_BITS or LARGE) is a prefix and a value. The prefix is k one bits followed by a zero bit
 * and selects width table[k]; for the last entry of the table the zero bit is left out. Then
 * follow table[k] bits of the value in two's complement (width 0 means the value 0). The writer
 * takes the first width that holds the value: SMALL = 0, 4, 8, 16, 32; PRICE_BITS = 0, 6, 12, 20,
 * 32; LARGE = 0, 8, 16, 32, 48, 64.</li>
 * <li>{@code readValue(kind, base, negate)}: a number, negated when negate is true, plus base when
 * base is not null (then it is a delta against base). {@code readDecimal(kind, base)} is the same
 * as a long plus base.toLong(), returned as a PackedDecimal.</li>
 * <li>Order book ({@code readDepth}): depth slots 5..14 (5 levels a side), or 0..19 when the
 * level flag is not 0. For each slot in order: the price as a PRICE number against the previous
 * slot's price (the first against last), both in units of precision, then the volume as a VOLUME
 * number. {@code readDepthUpdate} reads the same slots, each led by one bit: 0 keeps the old
 * slot, 1 brings the price as a PRICE number against the old price and the volume as a
 * VOLUME_DELTA number against the old volume.</li>
 * </ul>
 */
public final class BitReader {
	static final int[] SMALL = { 0, 4, 8, 16, 32 };
	static final int[] PRICE_BITS = { 0, 6, 12, 20, 32 };
	static final int[] LARGE = { 0, 8, 16, 32, 48, 64 };

	public static final int[] COUNT = SMALL, ITEM_COUNT = SMALL, SPEC_COUNT = SMALL,
			FIELD_COUNT = SMALL, FIELD_NAME_LENGTH = SMALL, FIELD_RATE = SMALL,
			FIELD_AMPLITUDE = SMALL, FIELD_VOLUME_RATIO = SMALL, FIELD_DAY_COUNT = SMALL,
			TIME = SMALL, TIME_DELTA = SMALL, SPEC_TIME_DELTA = SMALL, SPEC_DIRECTION = SMALL,
			DATE = SMALL, MINUTE_DATE = SMALL, DIFF_FIRST = SMALL, DIFF_NEXT = SMALL;
	public static final int[] PRICE = PRICE_BITS, PRICE_DELTA = PRICE_BITS,
			PRICE_OFFSET = PRICE_BITS, PRICE_OPEN_DELTA = PRICE_BITS, LIMIT_LOW = PRICE_BITS,
			FIELD_PRICE = PRICE_BITS, FIELD_PRICE_DELTA = PRICE_BITS, FIELD_PREV_CLOSE = PRICE_BITS,
			SPEC_SEQUENCE = PRICE_BITS, SPEC_FIRST_QUANTITY = PRICE_BITS,
			SPEC_QUANTITY_DELTA = PRICE_BITS;
	public static final int[] VOLUME = LARGE, VOLUME_DELTA = LARGE, VOLUME_PACKED = LARGE,
			VOLUME_SERIES = LARGE, AMOUNT = LARGE, AMOUNT_DELTA = LARGE, AMOUNT_PACKED = LARGE,
			PACKED_DELTA = LARGE, LONG_VALUE = LARGE, MINUTE_PACKED = LARGE, FIELD_VOLUME = LARGE,
			FIELD_AMOUNT = LARGE, FIELD_OPEN_INTEREST = LARGE, FIELD_INFO_ID = LARGE,
			MACD_SERIES = LARGE, SERIES_FIRST = LARGE, SERIES_NEXT = LARGE, VR_FIRST = LARGE,
			VR_NEXT = LARGE, FUND_FIRST = LARGE, FUND_NEXT = LARGE, SPEC_TIME = LARGE,
			SPEC_DETAIL_TIME = LARGE, SPEC_DETAIL_SEQUENCE = LARGE;

	private final DataInputStream in;
	private int current;
	private int bitsLeft;

	public BitReader(DataInputStream in) {
		this.in = in;
	}

	public final int readBits(int n, boolean unsigned) throws IOException {
		long value = readLong(n);
		// Sign extension by shifting: n 4 with bits 1110 reads 14, and 14 << 60 >> 60 gives -2. n
		// 0 is kept out because a long shift by 64 shifts by 0 in Java.
		return (int) (unsigned || n == 0 ? value : value << (64 - n) >> (64 - n));
	}

	private long readLong(int n) throws IOException {
		long value = 0L;
		for (int i = 0; i < n; i++) {
			// A byte is fetched only when a bit is needed, so unread bits of the current byte
			// carry over to the next call. At the end of the stream readUnsignedByte throws
			// EOFException.
			if (bitsLeft == 0) {
				current = in.readUnsignedByte();
				bitsLeft = 8;
			}
			bitsLeft--;
			value = (value << 1) | ((current >> bitsLeft) & 1);
		}
		return value;
	}

	private long readNumber(int[] kind) throws IOException {
		int k = 0;
		// At most kind.length - 1 one bits are read, so the last width needs no closing zero bit.
		// With PRICE_BITS, the prefix 110 selects width 12 and 1111 selects 32.
		while (k < kind.length - 1 && readLong(1) == 1L)
			k++;
		int width = kind[k];
		// The value is two's complement in its own width. Width 64 shifts by 0 and keeps the long
		// as read.
		return width == 0 ? 0L : readLong(width) << (64 - width) >> (64 - width);
	}

	public final int readValue(int[] kind, Integer base, boolean negate) throws IOException {
		// The cast keeps only the low 32 bits, so a LARGE number past the int range is cut.
		int value = (int) readNumber(kind);
		if (negate)
			value = -value;
		return base != null ? base.intValue() + value : value;
	}

	public final PackedDecimal readDecimal(int[] kind, PackedDecimal base) throws IOException {
		long value = readNumber(kind);
		return new PackedDecimal(base != null ? base.toLong() + value : value);
	}

	public final void readDepth(StockData data) throws IOException {
		readDepth(data, (byte) 0);
	}

	public final void readDepth(StockData data, byte levels) throws IOException {
		// Deltas are in units of precision, so the running price is kept divided by it. With last
		// 1234 and precision 10 it starts at 123, and the remainder is dropped.
		int price = data.last / data.precision;
		// Without levels this is slots 5..14; with levels it is slots 0..19.
		for (int i = levels != 0 ? 0 : 5; i < (levels != 0 ? 20 : 15); i++) {
			// Each slot is a delta against the slot before, not against last.
			price = readValue(PRICE, Integer.valueOf(price), false);
			data.indicators[i] = price * data.precision;
			data.depthLevels[i] = readDecimal(VOLUME, null);
		}
	}

	public final void readDepthUpdate(StockData data, StockData old) throws IOException {
		readDepthUpdate(data, old, (byte) 0);
	}

	public final void readDepthUpdate(StockData data, StockData old, byte levels)
			throws IOException {
		for (int i = levels != 0 ? 0 : 5; i < (levels != 0 ? 20 : 15); i++) {
			// The old slot is copied first, so a slot led by a 0 bit keeps its old price and
			// volume.
			data.indicators[i] = old.indicators[i];
			data.depthLevels[i] = old.depthLevels[i];
			if (readLong(1) == 1L) {
				data.indicators[i] = data.precision
						* readValue(PRICE, Integer.valueOf(old.indicators[i] / data.precision), false);
				data.depthLevels[i] = readDecimal(VOLUME_DELTA, old.depthLevels[i]);
			}
		}
	}
}
