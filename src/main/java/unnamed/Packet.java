/*
 * Holds one business packet: a type byte and name that identify it, a char buffer, and a byte
 * payload with its length.
 */
package unnamed;

/**
 * 业务包
 */

public final class Packet {

	private char[] chars;

	private byte[] data;

	private String name;

	private int size;

	private byte type;

	/**
	 * Both constructors allocate the char buffer with TradeConstants.pageSizeSmall chars, and
	 * setChars and setPayload replace it.
	 */
	public Packet() {
		chars = new char[TradeConstants.pageSizeSmall];
	}

	public Packet(byte packetType, String s) {
		type = packetType;
		name = s;
		chars = new char[TradeConstants.pageSizeSmall];
		data = null;
		size = 0;
	}

	public final byte getType() {
		return type;
	}

	public final void setSize(int i) {
		size = i;
	}

	public final void setData(byte[] bytes) {
		data = bytes;
	}

	/**
	 * The bytes are decoded with the platform default charset into a new char array. Payload and
	 * size change only when payload is non-null and length is positive; otherwise the old values
	 * remain.
	 */
	public final void setPayload(byte[] chars, byte[] payload, int length) {
		String s = new String(chars);
		this.chars = s.toCharArray();
		if (payload != null && length > 0) {
			size = length;
			data = payload;
		}
	}

	public final void setChars(char[] chars) {
		this.chars = chars;
	}

	/**
	 * A null s never matches. For a non-null s, this packet's own name must be non-null or equals
	 * throws.
	 */
	public final boolean matches(byte packetType, String s) {
		if (s == null) {
			return false;
		} else {
			return type == packetType && name.equals(s);
		}
	}

	public final String getName() {
		return name;
	}

	public final char[] getChars() {
		return chars;
	}

	public final byte[] getData() {
		return data;
	}

	public final int getSize() {
		return size;
	}
}
