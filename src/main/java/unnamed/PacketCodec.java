package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PacketCodec {
	private static PacketCodec instance = null;
	private int flags;
	private int version;
	private byte headerType;
	private byte bodyMode;
	private byte[] bodyBuffer;
	private byte compressFlag;
	private byte responseMode;
	private byte packetType;
	private GzipDecompressor decompressor;
	private byte[] headerBytes;
	private List elements;
	private String accountId;
	private TradeRecordList resultStore;
	private List fields;
	private byte[] buffer;
	private byte bufferSize;
	private byte defaultFlag;

	private PacketCodec() {
	}

	public static PacketHeader findAttribute(SessionState body, short funcNo) {
		PacketHeader header;

		if (body == null) {
			header = null;
		} else if (body.getCount() == 4 || body.getCount() == 5) {
			if (body.getItems() != null && body.count != 0) {
				for (int i = 0; i < body.count; i++) {
					header = body.getItems()[i];
					if (header.getFuncNo() == funcNo) {
						return header;
					}
				}

				return null;
			} else {
				header = null;
			}
		} else {
			header = null;
		}

		return header;
	}

	public static PacketCodec getInstance() {
		if (instance == null) {
			instance = new PacketCodec();
			instance.decompressor = null;
			instance.resultStore = null;
			instance.bodyMode = TradeConstants.modeNormal;
		}

		return instance;
	}

	// Packs each pair of hex digits into one char of the output.
	private static void decodeHex(char[] hexChars, int length, char[] out) {
		for (int index = 0; index < length && index < hexChars.length && index / 2 < out.length; index++) {
			int value = hexChars[index];
			if (value >= 48 && value <= 57) {
				value -= 48;
				value = (char) value;
			} else if (value >= 97 && value <= 102) {
				value -= 97;
				value = (char) (value + 10);
			} else if (value >= 65 && value <= 70) {
				value -= 65;
				value = (char) (value + 10);
			}

			if (index % 2 == 0) {
				value = (char) (value * 16);
				out[index / 2] = 0;
			}

			int pos = index / 2;
			out[pos] = (char) (value + out[pos]);
		}
	}

	private static boolean parseAttributes(BinaryStream stream, PacketHeader[] headers, SessionState body)
			throws IOException {
		boolean result = false;
		int index = 0;

		while (stream.getPosition() < stream.getSize()) {
			PacketHeader header = null;
			if (headers != null) {
				if (index >= headers.length) {
					return result;
				}

				header = headers[index];
			}

			if (stream.getPosition() + 1 + 2 + 1 > stream.getSize()) {
				return result;
			}

			byte type = stream.readByte();
			if (header != null) {
				header.setMsgType(type);
			}

			short code = stream.readShort();
			if (header != null) {
				header.setFuncNo(code);
			}

			byte flag = stream.readByte();
			if (header != null) {
				header.setVersion(flag);
			}

			if (1 == type || 2 == type || 3 == type || 4 == type) {
				int len;
				for (len = 0; stream.getPosition() + len < stream.getSize()
						&& stream.getData()[stream.getPosition() + len] != 0; len++) {
					;
				}

				if (stream.getPosition() + len == stream.getSize()) {
					return result;
				}

				if (header != null) {
					if (1 == type || 2 == type) {
						byte[] bytes = new byte[len + 1];
						byte[] src = stream.getDataFrom(stream.getPosition());

						for (int j = 0; j < bytes.length; j++) {
							bytes[j] = src[j];
						}

						header.setData(new String(bytes).toCharArray());
						header.setCount(header.getData().length);
					} else {
						if (len % 2 == 0) {
							header.setCount(len / 2);
						} else {
							header.setCount((len + 1) / 2);
						}

						header.setExtra(new char[header.getCount()]);
						byte[] bytes = stream.getDataFrom(stream.getPosition());
						decodeHex(new String(bytes).toCharArray(), len, header.getExtra());
					}
				}

				stream.skipBytes(len + 1);
			} else if (5 == type || 6 == type || 7 == type || 8 == type) {
				if (stream.getPosition() + 1 > stream.getSize()) {
					return result;
				}

				byte byteValue = stream.readByte();
				if (header != null) {
					header.setFlag(byteValue);
					header.setCount(1);
				}
			} else if (9 == type || 10 == type) {
				if (stream.getPosition() + 2 > stream.getSize()) {
					return result;
				}

				short shortValue = stream.readShort();
				if (header != null) {
					header.setErrCode(shortValue);
					header.setCount(2);
				}
			} else if ((11 == type || 12 == type || 13 == type || 14 == type || 15 == type || 16 == type || 21 == type
					|| 22 == type || 23 == type || 24 == type || 25 == type || 26 == type || 31 == type
					|| 32 == type || 41 == type || 42 == type || 43 == type || 44 == type || 45 == type
					|| 46 == type || 47 == type || 48 == type) && stream.getPosition() + 4 <= stream.getSize()) {
				int intValue = stream.readInt();
				if (header != null) {
					header.setBodyLength(intValue);
					header.setCount(4);
				}
			} else {
				return result;
			}

			index++;
		}

		body.count = index;
		result = true;
		return result;
	}

	public final int decode(byte[] data) throws IOException {
		elements = new ArrayList();
		headerBytes = new byte[TradeConstants.pageSizeSmall];
		compressFlag = 0;
		responseMode = 0;
		elements.clear();
		int result;

		if (data == null) {
			result = -1;
		} else if (data.length < TradeConstants.pageSizeSmall + 6) {
			result = -1;
		} else {
			BinaryStream stream = BinaryStream.forReading(data);
			if (stream.readInt() != this.version) {
				result = -1;
			} else {
				compressFlag = stream.readByte();
				if (compressFlag != 0 && 1 != compressFlag) {
					result = -1;
				} else {
					responseMode = stream.readByte();
					if (responseMode != 0 && 1 != responseMode && 3 != responseMode) {
						result = -1;
					} else {
						stream.readBytes(headerBytes);
						int remaining = stream.getSize() - stream.getPosition();
						if (1 == compressFlag && remaining > 0 && decompressor != null) {
							decompressor.setInput(stream.getDataFrom(stream.getPosition()), remaining);
							byte[] decompressed = decompressor.decompress();
							if (decompressed == null) {
								return -1;
							}

							stream = BinaryStream.forReading(decompressed);
						}

						int available = stream.getSize() - stream.getPosition();
						if ((TradeConstants.modeAdvanced == this.bodyMode || TradeConstants.modeMax == this.bodyMode)
								&& available > 0) {
							byte[] bytes = stream.getDataFrom(stream.getPosition());
							if (TradeConstants.modeMax == responseMode) {
								// Incremental response: add the stored payload bytes back in
								Packet packet = resultStore.findRecord(packetType, accountId);
								if (packet != null) {
									for (int idx = 0; idx < available && idx < packet.getSize(); idx++) {
										bytes[idx] = (byte) (bytes[idx] + packet.getData()[idx]);
									}
								}

								stream = BinaryStream.forReading(bytes);
							}

							if (responseMode != 0) {
								Packet packet = new Packet(packetType, accountId);
								packet.setPayload(headerBytes, bytes, available);
								resultStore.addOrMerge(packet);
							}
						}

						while (stream.getPosition() < stream.getSize()) {
							if (stream.getPosition() + 2 + 1 + 2 + 1 + 2 > stream.getSize()) {
								return -1;
							}

							SessionState body = new SessionState();
							short status = stream.readShort();
							body.setStatus(status);
							byte type = stream.readByte();
							if (TradeConstants.tabFunds != type && TradeConstants.tabTransfer != type
									&& TradeConstants.tabHistory != type && TradeConstants.tabLogout != type
									&& TradeConstants.tabAbout != type) {
								return -1;
							}

							body.setMode(type);
							if (TradeConstants.tabFunds == type) {
								TableReader reader = new TableReader(stream);
								reader.load();
								body.count = reader.getRows() * reader.getColumns();
								body.setDataE(reader);
							} else if (TradeConstants.tabTransfer == type) {
								IntMatrixReader reader = new IntMatrixReader(stream);
								reader.readValues();
								body.count = reader.getHeight() * reader.getWidth();
								body.setDataB(reader);
							} else if (TradeConstants.tabLogout == type) {
								ShortTable table = new ShortTable(stream);
								table.readTable();
								body.count = table.getColumnCount() * table.getRowCount();
								body.setDataD(table);
							} else if (TradeConstants.tabHistory == type) {
								ByteArrayReader reader = new ByteArrayReader(stream);
								reader.load();
								if (4 == body.getCount() || 5 == body.getCount()) {
									if (reader.getCount() * reader.getFlag() > 0) {
										byte[] bytes = reader.getData();
										// First pass only counts the attributes, second pass fills them
										if (!parseAttributes(BinaryStream.forReading(bytes), null, body)) {
											return -1;
										}

										if (body.count > 0) {
											PacketHeader[] headers = new PacketHeader[body.count];
											for (int idx = 0; idx < body.count; idx++) {
												headers[idx] = new PacketHeader();
											}

											BinaryStream stream2 = BinaryStream.forReading(bytes);
											body.setItems(headers);
											if (!parseAttributes(stream2, headers, body)) {
												return -1;
											}
										}
									}
								} else {
									body.count = reader.getCount() * reader.getFlag();
									body.setDataC(reader);
								}
							} else if (TradeConstants.tabAbout == type) {
								RecordTableReader reader = new RecordTableReader(stream);
								reader.readItems();
								body.count = reader.getHeight() * reader.getWidth();
								body.setDataA(reader);
							}

							elements.add(body);
						}

						return 1;
					}
				}
			}
		}

		return result;
	}

	public final SessionState getElement(short id, int occurrence) {
		SessionState body;

		if (elements == null) {
			body = null;
		} else {
			int seen = 0;

			for (int idx = 0; idx < elements.size(); idx++) {
				body = (SessionState) elements.get(idx);
				if (body.getCount() == id) {
					if (occurrence == seen) {
						return body;
					}

					seen++;
				}
			}

			body = null;
		}

		return body;
	}

	public final void pushByte(byte pushByte) {
		if (TradeConstants.pageSizeLarge > bufferSize) {
			for (int index = 0; index < bufferSize; index++) {
				this.buffer[bufferSize - index] = this.buffer[bufferSize - index - 1];
			}

			this.buffer[0] = pushByte;
			bufferSize++;
		}
	}

	public final void addIntRecord(byte type, short code, int value) {
		PacketHeader2 record = new PacketHeader2();
		if (fields != null) {
			record.setType(type);
			record.setCode(code);
			record.setChars(null);
			record.setCount(value);
			record.setFlag(defaultFlag);
			fields.add(record);
		}
	}

	public final void addStringRecord(short code, char[] chars) {
		PacketHeader2 record = new PacketHeader2();
		if (fields != null) {
			record.setType((byte) 1);
			record.setCode(code);
			record.setChars((new String(chars) + "\u0000").toCharArray());
			record.setCount(0);
			record.setFlag(defaultFlag);
			fields.add(record);
		}
	}

	public final void reset() {
		defaultFlag = 0;
		fields = new ArrayList();
		buffer = new byte[TradeConstants.pageSizeLarge];
		bufferSize = 0;
		fields.clear();
		this.flags = 65570;
		this.version = 0;
		if (decompressor == null) {
			this.headerType = TradeConstants.sideBuy;
		} else {
			this.headerType = TradeConstants.sideSell;
		}

		if (resultStore == null) {
			this.bodyMode = TradeConstants.modeNormal;
			this.bodyBuffer = new byte[TradeConstants.pageSizeSmall];
		} else if (this.bodyMode == TradeConstants.modeAdvanced) {
			this.bodyBuffer = new byte[TradeConstants.pageSizeSmall];
		} else if (this.bodyMode == TradeConstants.modeMax) {
			this.bodyBuffer = this.headerBytes;
		}
	}

	public final byte[] encode() throws IOException {
		int fieldIndex = 0;
		BinaryStream stream = BinaryStream.forWriting();
		byte[] result;

		if (stream == null) {
			result = null;
		} else {
			stream.writeByte((byte) -1);
			stream.writeInt(this.flags);
			stream.writeInt(this.version);
			stream.writeByte(this.headerType);
			stream.writeByte(this.bodyMode);
			if (TradeConstants.modeMax == this.bodyMode) {
				stream.writeBytes(this.bodyBuffer);
			}

			stream.writeByte(this.bufferSize);

			for (int index = 0; index < this.bufferSize; index++) {
				stream.writeByte(this.buffer[index]);
			}

			if (this.fields != null && this.fields.size() > 0) {
				for (; fieldIndex < this.fields.size(); fieldIndex++) {
					PacketHeader2 header = (PacketHeader2) this.fields.get(fieldIndex);
					stream.writeUnsignedByte((int) (header.getType() + header.getFlag() * 16));
					stream.writeShort(header.getCode());
					switch (header.getType()) {
					case 1:
					case 2:
						if (header.getChars() != null) {
							stream.writeBytes(new String(header.getChars()).getBytes());
						}
						break;
					case 3:
						stream.writeByte((byte) header.getCount());
						break;
					case 4:
						stream.writeShort((short) header.getCount());
						break;
					case 5:
						stream.writeInt(header.getCount());
					}
				}
			}

			result = stream.toByteArray();
		}

		return result;
	}
}
