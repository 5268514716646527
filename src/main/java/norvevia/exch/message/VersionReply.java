/*
 * Sends the "yybver:" label with a fixed 10-byte payload. The reply, when its first byte is
 * non-zero, carries a name, a table of rows for function 114 only, two codes, and a counted list
 * of field records. The name is also copied into custId and the field list into items, neither
 * declared here, so the caller can reach them through the base type. The function id comes from
 * the constructor, so one class serves several function ids.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class VersionReply extends BaseRequest {

    public Vector fields;
    public byte   flag2;

    public String name;
    public byte[] payload;
    public String branchCode;
    public String accountCode;
    public short  count;
    public Vector rows;

    public VersionReply(int func) {
        funcId = func;
        count = 0;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		flag2 = dataInputStream.readByte();
		if (flag2 != 0) {
			// The name length is a two-character decimal count, so names of up to 99 characters
			// fit.
			int i = Integer.parseInt(StreamUtil.readFixedString(dataInputStream, 2, false));
			name = StreamUtil.readFixedString(dataInputStream, i, false);
			custId = name;
			if(funcId == 114)
			{
					int segLen = Integer.parseInt(StreamUtil.readFixedString(dataInputStream, 4, false));
					// the next 4-character number is read but not used
					Integer.parseInt(StreamUtil.readFixedString(dataInputStream, 4, false));

					// The text block is segLen minus 4 bytes long, taking off the four characters
					// just read.
					String text = new String(StreamUtil.readBytes(dataInputStream, segLen-4), "UTF-8");
					rows = new Vector();
					int pos = 0;
					while ((pos = text.indexOf("\r\n")) >= 0) {
							Vector row = StringUtil.splitFields(text.substring(0, pos), '|');
							if(row != null)
										rows.addElement(row);
							text = text.substring(pos + 2);
		            		// A leading '|' on the next line is dropped before that line is split.
		            		text = text.startsWith("|") ? text.substring(1) : text;
						}
			}
			branchCode = stripLeadingZeros(StreamUtil.readFixedString(dataInputStream, 14, false));
			accountCode = stripLeadingZeros(StreamUtil.readFixedString(dataInputStream, 14, false));
			String s = StreamUtil.readFixedString(dataInputStream, 3, false);
			// Anything from a '.' onward is ignored, so "12." gives a count of 12.
			count = Short.parseShort(s.contains(".") ? s.substring(0, s.indexOf(".")) : s);
			if (count > 0) {
				fields = new Vector();
			}
			// Each record adds four elements to fields in this order: code string, flag Byte,
			// value string, and the trailing byte as an Integer. Record n therefore starts at
			// index 4n.
			for (int j = 0; j < count; j++) {
				String code = StreamUtil.readFixedString(dataInputStream, 4, false);
				fields.addElement(stripLeadingZeros(code));
				fields.addElement(new Byte(dataInputStream.readByte()));
				int k = Integer.parseInt(StreamUtil.readFixedString(dataInputStream, 2, false));
				String value = StreamUtil.readFixedString(dataInputStream, k, false);
				fields.addElement(value);
				fields.addElement(new Integer(dataInputStream.readByte()));
			}
			items = fields;
		} else {
			dataInputStream.read(payload, 0, 10);
		}
	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		payload = new byte[10];
		payload[0] = 0;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = 0;
		payload[4] = 11;
		payload[5] = 49;
		payload[6] = 0;
		payload[7] = 0;
		payload[8] = 0;
		payload[9] = 72;
		StreamUtil.writeFixedString(dataOutputStream, "yybver:", 7);
		dataOutputStream.write(payload, 0, 10);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}
}
