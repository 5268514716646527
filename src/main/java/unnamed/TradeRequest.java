/*
 * Builds and parses one request of type 40 through the shared PacketCodec. The setters fix four
 * fields, and onBuild appends them as integer records. onParsed reads the decoded reply: a result
 * code, an optional one-row list of integers, and repeated one-column tables whose section id
 * depends on the mode. getResults exposes the parsed rows.
 */
package unnamed;

import java.util.Vector;

public final class TradeRequest extends ProtocolMessage {
	private int levelValue;
	private int resultCode;
	private boolean hasEmptyEntry;
	private byte modeValue;
	private Vector values;
	private Vector results;
	private int flagValue;
	private byte codeValue;

	/**
	 * The codec is the shared singleton, so every request works on the same packet state.
	 */
	public TradeRequest() {
		this.type = 40;
		this.packet = PacketCodec.getInstance();
		this.codec = new CountedItemCache();
	}

	@Override
	public final boolean onParsed() {
		boolean result = false;
		if (this.packet != null && codec != null) {
			// Section 4 must be present, or parsing fails at once.
			SessionState body = codec.acquire(this.packet, (short) 4);
			if (body != null) {
				PacketCodec packetCodec = this.packet;
				// The result code is taken from attribute 3110 only when its kind is 13 or 14,
				// which are kinds that parseAttributes reads as a 4-byte integer.
				PacketHeader header = PacketCodec.findAttribute(body, (short) 3110);
				if (header != null && (13 == header.getMsgType() || 14 == header.getMsgType())) {
					resultCode = header.getBodyLength();
				}

				hasEmptyEntry = false;
				// Section 21 is optional. If present, it must be a transfer matrix with exactly
				// one row, or parsing fails.
				SessionState tabBody = codec.acquire(this.packet, (short) 21);
				if (tabBody != null) {
					values = new Vector();
					if (TradeConstants.tabTransfer != tabBody.getMode() || 1 != tabBody.getDataB().getHeight()
							|| tabBody.getDataB().getWidth() < 0) {
						return result;
					}

					for (int index = 0; index < tabBody.getDataB().getWidth(); index++) {
						int value = tabBody.getDataB().getValue(index);
						values.addElement(value);
						// A -1 entry marks the list as holding an empty slot.
						if (-1 == value) {
							hasEmptyEntry = true;
						}
					}
				}

				int itemId;
				// The mode picks the repeated section id: 1 gives 16, 2 gives 18, 3 gives 19, 4
				// gives 20 and 5 gives 17. Any other mode, including the default 0, fails.
				switch (this.modeValue) {
				case 1:
					itemId = 16;
					break;
				case 2:
					itemId = 18;
					break;
				case 3:
					itemId = 19;
					break;
				case 4:
					itemId = 20;
					break;
				case 5:
					itemId = 17;
					break;
				default:
					return result;
				}

				SessionState item = codec.acquire(this.packet, (short) itemId);
				int rowIndex = 0;

				// The loop runs while acquire keeps returning a section. If the first call returns
				// null, results stays null and parsing still succeeds.
				while (item != null) {
					if (rowIndex == 0) {
						results = new Vector();
					}

					// Every section must be a one-column funds table with at least one row, or the
					// whole parse fails.
					if (TradeConstants.tabFunds != item.getMode() || 1 != item.getDataE().getColumns()
							|| 1 > item.getDataE().getRows()) {
						return result;
					}

					char[] chars = item.getDataE().getText();
					VectorHolder row = new VectorHolder();
					if (chars != null) {
						String text = new String(chars);
						// The text becomes the row's value only when StringUtil.isDigits accepts
						// it; for example, "42" sets 42.
						if (StringUtil.isDigits(text)) {
							row.setValue(Integer.parseInt(text));
						}
					}

					// Rows from 1 onward become labelled fields, and a missing cell gives an empty
					// label with type 0.
					for (int col = 1; col < item.getDataE().getRows(); col++) {
						LabeledType field = new LabeledType();
						SecureBuffer cell = item.getDataE().getCell(col, 0);
						if (cell != null) {
							if (cell.getChars() != null) {
								field.setLabel(new String(cell.getChars()));
							}

							field.setType(cell.getKind());
							if (32 <= field.getType()) {
								;
							}
						} else {
							field.setLabel("");
							field.setType((byte) 0);
						}

						row.getItems().addElement(field);
					}

					item = codec.acquire(this.packet, (short) itemId);
					results.addElement(row);
					rowIndex++;
				}

				result = true;
			}
		}

		return result;
	}

	@Override
	public final void onBuild() {
		// Type 5 records (3110 and 3004) are written by encode as 4-byte ints, and type 3 records
		// (3014 and 3103) as single bytes.
		this.packet.addIntRecord((byte) 5, (short) 3110, flagValue);
		this.packet.addIntRecord((byte) 3, (short) 3014, codeValue);
		this.packet.addIntRecord((byte) 5, (short) 3004, levelValue);
		this.packet.addIntRecord((byte) 3, (short) 3103, modeValue);
	}

	/**
	 * A field whose setter is not called stays 0, and a mode of 0 makes onParsed fail.
	 */
	public final void setFlagZero() {
		flagValue = 0;
	}

	public final void setCodeTo87() {
		codeValue = 87;
	}

	public final void setLevelSeven() {
		levelValue = 7;
	}

	public final void setModeOne() {
		modeValue = 1;
	}

	public final Vector getResults() {
		return this.results;
	}
}
